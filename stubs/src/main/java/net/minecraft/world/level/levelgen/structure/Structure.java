// Stand-in for Minecraft 1.21.1's Structure: only named by holders.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
