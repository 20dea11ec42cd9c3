/*
 * Runs the data generator into a temporary folder and checks that the pickaxe mineable tag it
 * writes matches, character for character, the copy kept under src/generated/resources.
 */
package com.brivitra.gigaremo.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInHost;

class DataGenTest {
    private static final String TAG = "data/minecraft/tags/block/mineable/pickaxe.json";

    @Test
    void theDataRunWritesThePickaxeTagThatTheModShips(@TempDir Path dir) throws Exception {
        StandInHost.runData(dir);
        assertEquals(Files.readString(Path.of("src/generated/resources").resolve(TAG)), Files.readString(dir.resolve(TAG)));
    }
}
