// Stand-in for NeoForge 21.1's ModifiableStructureInfo: a structure's settings, run through modifiers phase by phase.
package net.neoforged.neoforge.common.world;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ModifiableStructureInfo {
    private final StructureInfo original;
    private StructureInfo modified;

    public ModifiableStructureInfo(StructureInfo original) { this.original = original; }

    public StructureInfo get() { return modified != null ? modified : original; }

    public void applyStructureModifiers(Holder<Structure> structure, List<StructureModifier> modifiers) {
        StructureInfo.Builder builder = new StructureInfo.Builder(original.biomes());
        for (StructureModifier.Phase phase : StructureModifier.Phase.values()) {
            for (StructureModifier modifier : modifiers) modifier.modify(structure, phase, builder);
        }
        // Only the biomes carry over, whereas NeoForge's info holds all of the structure's
        // settings.
        modified = new StructureInfo(builder.getStructureSettings().getBiomes());
    }

    public record StructureInfo(HolderSet<Biome> biomes) {
        public static class Builder {
            private final StructureSettingsBuilder settings;

            public Builder(HolderSet<Biome> biomes) { this.settings = new StructureSettingsBuilder(biomes); }

            public StructureSettingsBuilder getStructureSettings() { return settings; }
        }
    }
}
