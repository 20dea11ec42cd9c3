/*
 * When the server is about to start and the config allows village structures, adds a ranger
 * station street piece to the vanilla plains village streets pool. It looks up the pool and the
 * gigaremo:road_fix processor list in the server registries and builds a terrain-matching
 * single-piece element. It then appends the element to the pool's private templates and
 * rawTemplates lists by reflection. A list that rejects additions is replaced with a mutable copy,
 * and other reflection exceptions are swallowed.
 */
package com.brivitra.gigaremo.worldgen;

import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * Adds village street segments to the vanilla plains village pool.
 */
public class VillageInjection {
    /**
     * Nothing checks whether the piece is already in the pool, so each call adds it again.
     */
    public static void injectStreets(ServerAboutToStartEvent event) {
        if (!StructureConfigHelper.allowVillageStructures()) {
            return;
        }
        RegistryAccess registryAccess = event.getServer().registryAccess();
        HolderLookup<StructureTemplatePool> stp = registryAccess.lookupOrThrow(Registries.TEMPLATE_POOL);
        HolderLookup<StructureProcessorList> spl = registryAccess.lookupOrThrow(Registries.PROCESSOR_LIST);
        
        ResourceLocation plainStreets = ResourceLocation.parse("minecraft:village/plains/streets");
        Optional<Holder.Reference<StructureTemplatePool>> plainPool = 
                stp.get(ResourceKey.create(Registries.TEMPLATE_POOL, plainStreets));
        
        // If the plains streets pool is not registered, nothing is injected.
        if (plainPool.isPresent()) {
            StructureTemplatePool plain = plainPool.get().value();
            // Look up the processor list as a Holder
            Holder.Reference<StructureProcessorList> processorHolder = 
                spl.getOrThrow(ResourceKey.create(Registries.PROCESSOR_LIST, ResourceLocation.parse("gigaremo:road_fix")));
            
            // The cast holds because single(...) produces a SinglePoolElement.
            SinglePoolElement station = (SinglePoolElement) StructurePoolElement
                    .single("gigaremo:village/plains/ranger_station/ranger_plains_street_1", processorHolder)
                    .apply(StructureTemplatePool.Projection.TERRAIN_MATCHING);
            
            try {
                Field tf = StructureTemplatePool.class.getDeclaredField("templates");
                Field rf = StructureTemplatePool.class.getDeclaredField("rawTemplates");
                tf.setAccessible(true);
                rf.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<StructurePoolElement> templ = (List<StructurePoolElement>) tf.get(plain);
                @SuppressWarnings("unchecked")
                List<Pair<StructurePoolElement, Integer>> raw = (List<Pair<StructurePoolElement, Integer>>) rf.get(plain);

                try {
                    // The weight of 2 matches the two copies appended to templates below, which
                    // keeps the two lists in agreement.
                    raw.add(Pair.of(station, 2));
                } catch (UnsupportedOperationException e) {
                    // Lists decoded from data can be immutable, so the field is pointed at a
                    // mutable copy that includes the new pair.
                    List<Pair<StructurePoolElement, Integer>> copy = new ArrayList<>(raw);
                    copy.add(Pair.of(station, 2));
                    rf.set(plain, copy);
                }

                try {
                    // Each copy in the expanded list is one more chance of this piece being
                    // picked, so weight 2 means two entries.
                    for (int i = 0; i < 2; i++) {
                        templ.add(station);
                    }
                } catch (UnsupportedOperationException e) {
                    // The add throws before any copy is added, so the fallback adds both copies to
                    // the mutable list.
                    List<StructurePoolElement> copy = new ArrayList<>(templ);
                    for (int i = 0; i < 2; i++) {
                        copy.add(station);
                    }
                    tf.set(plain, copy);
                }
            } catch (Exception e) {
                // Reflection failed, injection skipped.
            }
        }
    }
}
