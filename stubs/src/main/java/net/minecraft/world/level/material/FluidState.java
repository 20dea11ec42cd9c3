// Stand-in for Minecraft 1.21.1's FluidState: only what the gigaremo mod calls.
package net.minecraft.world.level.material;

public record FluidState(Fluid getType, boolean isSource) {
    public boolean isSourceOfType(Fluid fluid) { return isSource && getType == fluid; }

    public boolean isEmpty() { return getType == Fluids.EMPTY; }
}
