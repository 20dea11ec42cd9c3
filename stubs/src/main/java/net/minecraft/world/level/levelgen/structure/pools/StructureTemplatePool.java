// Stand-in for Minecraft 1.21.1's StructureTemplatePool: weighted raw elements and the expanded template list.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;

public class StructureTemplatePool {
    private List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private List<StructurePoolElement> templates;

    /**
     * Takes no fallback pool, while the game's constructor takes one before the weighted list.
     */
    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = List.copyOf(rawTemplates);
        this.templates = new ArrayList<>();
        for (Pair<StructurePoolElement, Integer> p : rawTemplates) {
            for (int i = 0; i < p.getSecond(); i++) templates.add(p.getFirst());
        }
    }

    public enum Projection {
        TERRAIN_MATCHING, RIGID
    }
}
