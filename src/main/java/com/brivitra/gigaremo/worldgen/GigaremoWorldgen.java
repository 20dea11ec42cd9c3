/*
 * Creates the register for structure modifier codecs under the gigaremo namespace and binds the
 * modifier's codec to the name gigaremo_structure_modifier, the name data files use to refer to
 * it.
 */
package com.brivitra.gigaremo.worldgen;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.world.StructureModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class GigaremoWorldgen {
    public static final DeferredRegister<MapCodec<? extends StructureModifier>> STRUCTURE_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.STRUCTURE_MODIFIER_SERIALIZERS, "gigaremo");
    
    /**
     * Call this once with the mod event bus during setup, before registration runs, so that the
     * codec entry is created.
     */
    public static void register(IEventBus eventBus) {
        STRUCTURE_MODIFIER_SERIALIZERS.register(eventBus);
        STRUCTURE_MODIFIER_SERIALIZERS.register("gigaremo_structure_modifier", () -> GigaremoStructureModifier.CODEC);
    }
    
    public static void registerStructures() {

    }

}
