/*
 * Tests how the mod adds its ranger station to plains villages. It checks one street piece of
 * weight 2 in the minecraft:village/plains/streets template pool, and a structure modifier that
 * changes the biomes of the mod's own structures according to Config.STRUCTURE_GENERATION_MODE.
 * The pool's contents are read through reflection on StructureTemplatePool's private fields
 * rawTemplates (element-weight pairs) and templates (the expanded list). TestHost.reset runs after
 * each test.
 */
package com.brivitra.gigaremo.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.TestHost;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.neoforge.common.world.ModifiableStructureInfo;
import net.neoforged.neoforge.common.world.StructureModifier;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import standin.StandInHost;

class WorldgenTest {
    /**
     * The toString form of the single pool element for the station template, used to find it in
     * both lists.
     */
    private static final String STATION = "Single[gigaremo:village/plains/ranger_station/ranger_plains_street_1]";

    @AfterEach
    void reset() {
        TestHost.reset();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> field(String name) throws ReflectiveOperationException {
        // Looks up the plains streets pool in the server's template pool registry. The named
        // private field is then read reflectively, and the unchecked cast leaves the element type
        // to the caller.
        StructureTemplatePool pool = TestHost.server().registryAccess().lookupOrThrow(Registries.TEMPLATE_POOL)
                .getOrThrow(ResourceKey.create(Registries.TEMPLATE_POOL, ResourceLocation.parse("minecraft:village/plains/streets"))).value();
        Field f = StructureTemplatePool.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<T>) f.get(pool);
    }

    private static long stations(List<StructurePoolElement> templates) {
        return templates.stream().filter(e -> e.toString().equals(STATION)).count();
    }

    @Test
    void theRangerStationJoinsPlainsVillageStreets() throws Exception {
        List<Pair<StructurePoolElement, Integer>> raw = field("rawTemplates");
        List<Pair<StructurePoolElement, Integer>> stationsRaw = raw.stream().filter(p -> p.getFirst().toString().equals(STATION)).toList();
        assertEquals(1, stationsRaw.size());
        // The station appears once in rawTemplates with weight 2 and terrain-matching projection.
        // templates repeats each element once per unit of weight, so it holds the station twice.
        assertEquals(2, stationsRaw.get(0).getSecond());
        assertEquals(StructureTemplatePool.Projection.TERRAIN_MATCHING, stationsRaw.get(0).getFirst().getProjection());
        assertEquals(2, stations(field("templates")));
    }

    @Test
    void modeNoneAddsNothing() throws Exception {
        int raw = field("rawTemplates").size();
        // Running the injection again under NONE adds nothing. It also leaves the station entries
        // already in the pool, which still count 2.
        Config.STRUCTURE_GENERATION_MODE.set(Config.StructureGenerationMode.NONE);
        VillageInjection.injectStreets(new ServerAboutToStartEvent(TestHost.server()));
        assertEquals(raw, field("rawTemplates").size());
        assertEquals(2, stations(field("templates")));
    }

    private static HolderSet<Biome> biomesAfterModifiers(String structure) {
        // Builds a one-biome set and a structure holder keyed under worldgen/structure with the
        // given id. It then applies every modifier the host supplies and returns the biomes left.
        HolderSet<Biome> plains = HolderSet.direct(Holder.direct(new Biome()));
        Holder<Structure> holder = new Holder.Reference<>(ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/structure")),
                ResourceLocation.parse(structure)), new Structure());
        ModifiableStructureInfo info = new ModifiableStructureInfo(new ModifiableStructureInfo.StructureInfo(plains));
        info.applyStructureModifiers(holder, StandInHost.structureModifiers());
        return info.get().biomes();
    }

    @Test
    void theShippedModifierEmptiesTheModsStructuresBiomesUnlessFull() {
        List<StructureModifier> modifiers = StandInHost.structureModifiers();
        assertEquals(1, modifiers.size());
        assertInstanceOf(GigaremoStructureModifier.class, modifiers.get(0));

        // Under the mode that TestHost.reset leaves, the mod's ranger_station loses its biome,
        // while vanilla's village_plains keeps its one biome.
        assertEquals(0, biomesAfterModifiers("gigaremo:ranger_station").size());
        assertEquals(1, biomesAfterModifiers("minecraft:village_plains").size());

        Config.STRUCTURE_GENERATION_MODE.set(Config.StructureGenerationMode.FULL);
        // FULL leaves the mod's structure with its biome.
        assertEquals(1, biomesAfterModifiers("gigaremo:ranger_station").size());

        Config.STRUCTURE_GENERATION_MODE.set(Config.StructureGenerationMode.NONE);
        HolderSet<Biome> plains = HolderSet.direct(Holder.direct(new Biome()));
        ModifiableStructureInfo.StructureInfo.Builder builder = new ModifiableStructureInfo.StructureInfo.Builder(plains);
        // Calls modify directly in the MODIFY phase. assertSame then checks that the builder still
        // holds the very set it was given, not just one of the same size.
        new GigaremoStructureModifier().modify(new Holder.Reference<>(ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/structure")),
                ResourceLocation.parse("gigaremo:ranger_station")), new Structure()), StructureModifier.Phase.MODIFY, builder);
        assertSame(plains, builder.getStructureSettings().getBiomes(), "only the AFTER_EVERYTHING phase changes it");
    }
}
