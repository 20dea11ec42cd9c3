// Stand-in for Minecraft 1.21.1's ParticleOptions: only what the gigaremo mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
