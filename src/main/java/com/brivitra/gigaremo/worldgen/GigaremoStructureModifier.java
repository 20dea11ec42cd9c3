/*
 * Empties the biome set of each structure in the gigaremo namespace unless the structure
 * generation mode is FULL, so those structures have nowhere to generate. NeoForge calls modify
 * once per structure and phase, and the codec carries no fields, so every instance behaves the
 * same.
 */
package com.brivitra.gigaremo.worldgen;

import com.brivitra.gigaremo.Config;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.world.ModifiableStructureInfo;
import net.neoforged.neoforge.common.world.StructureModifier;

public record GigaremoStructureModifier() implements StructureModifier {
    public static final MapCodec<GigaremoStructureModifier> CODEC = MapCodec.unit(GigaremoStructureModifier::new);

    @Override
    public void modify(Holder<Structure> structure, Phase phase, ModifiableStructureInfo.StructureInfo.Builder builder) {
        // Acting only in the final phase means no earlier phase can put biomes back after they are
        // cleared.
        if (phase != Phase.AFTER_EVERYTHING) return;

        // A structure with no registry key counts as not gigaremo and is left unchanged.
        boolean isGigaremoStructure = structure.unwrapKey()
                .map(key -> key.location().getNamespace().equals("gigaremo"))
                .orElse(false);

        if (isGigaremoStructure && Config.STRUCTURE_GENERATION_MODE.get() != Config.StructureGenerationMode.FULL) {
            builder.getStructureSettings().setBiomes(HolderSet.direct()); // An empty biome set stops this structure from generating
        }
    }

    @Override
    public MapCodec<? extends StructureModifier> codec() {
        return CODEC;
    }
}
