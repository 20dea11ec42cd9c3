// Stand-in for Minecraft 1.21.1's Fluid: only what the gigaremo mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final String name;
    private final int tickDelay;

    public Fluid(String name, int tickDelay) {
        this.name = name;
        this.tickDelay = tickDelay;
    }

    public FluidState defaultFluidState() { return new FluidState(this, this != Fluids.EMPTY); }

    /**
     * The level is ignored here, unlike Minecraft, where lava drops from 30 to 10 in ultrawarm
     * dimensions.
     */
    public int getTickDelay(LevelReader level) { return tickDelay; }

    @Override public String toString() { return name; }
}
