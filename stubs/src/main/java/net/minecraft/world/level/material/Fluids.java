// Stand-in for Minecraft 1.21.1's Fluids: only what the gigaremo mod calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", 0);
    public static final Fluid WATER = new Fluid("water", 5);
    public static final Fluid LAVA = new Fluid("lava", 30);

    private Fluids() {}
}
