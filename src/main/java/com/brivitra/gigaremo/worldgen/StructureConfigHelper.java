/*
 * Turns the configured structure generation mode into two switches: village additions are allowed
 * in every mode except NONE, and optional structures only in FULL.
 */
package com.brivitra.gigaremo.worldgen;

import com.brivitra.gigaremo.Config;

public class StructureConfigHelper {
    public static boolean allowVillageStructures() {
        return Config.STRUCTURE_GENERATION_MODE.get() != Config.StructureGenerationMode.NONE;
    }

    public static boolean allowOptionalStructures() {
        return Config.STRUCTURE_GENERATION_MODE.get() == Config.StructureGenerationMode.FULL;
    }
}
