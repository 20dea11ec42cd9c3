// Stand-in for Minecraft 1.21.1's StructureProcessorList: the processors read from its JSON file.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

public record StructureProcessorList(List<Object> list) {
}
