// Stand-in for Minecraft 1.21.1's SoundSource: only what the gigaremo mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
