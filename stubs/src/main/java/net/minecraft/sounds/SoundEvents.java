// Stand-in for Minecraft 1.21.1's SoundEvents: only what the gigaremo mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(new SoundEvent(ResourceLocation.withDefaultNamespace("entity.generic.explode")));

    private SoundEvents() {}
}
