// Stand-in for Minecraft 1.21.1's SoundEvent: only what the gigaremo mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
