// Stand-in for NeoForge 21.1's StructureSettingsBuilder: only the biomes.
package net.neoforged.neoforge.common.world;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;

public class StructureSettingsBuilder {
    private HolderSet<Biome> biomes;

    public StructureSettingsBuilder(HolderSet<Biome> biomes) { this.biomes = biomes; }

    public HolderSet<Biome> getBiomes() { return biomes; }
    public void setBiomes(HolderSet<Biome> biomes) { this.biomes = biomes; }
}
