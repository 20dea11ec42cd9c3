// Stand-in for Minecraft 1.21.1's Biome: only named as a holder set's element.
package net.minecraft.world.level.biome;

public class Biome {
}
