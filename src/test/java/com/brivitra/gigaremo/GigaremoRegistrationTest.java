/*
 * Starts the shared test host once and checks that the game registries can find everything the mod
 * constructor wires up. This covers each colour's E-block and broken block with matching
 * BlockItems, the sixteen armour items, four block entity types, the enraged effect and the
 * structure modifier codec. It also covers the five payload ids, the common config and translated
 * item names.
 */
package com.brivitra.gigaremo;

import static com.brivitra.gigaremo.TestHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.gigaremo.effect.EnragedEffect;
import com.brivitra.gigaremo.worldgen.GigaremoStructureModifier;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import standin.StandInHost;

class GigaremoRegistrationTest {
    @Test
    void theHostFindsEverythingTheModRegisters() {
        // Starting the host runs the mod constructor, so every registry lookup below depends on
        // it.
        TestHost.server();
        for (String colour : List.of("blue", "green", "red", "yellow")) {
            for (String name : List.of("broken_gigaremo" + colour, "gigaremo" + colour + "_eblock")) {
                Block block = BuiltInRegistries.BLOCK.get(id(name));
                assertNotNull(block, name);
                // assertInstanceOf returns its argument already cast, so the block item's getBlock
                // can be compared by identity with the registered block.
                assertSame(block, assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id(name))).getBlock());
                assertNamed(name);
            }
        }
        for (String tier : List.of("t1", "t2", "t3a", "t3b")) {
            for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) {
                // Sixteen ids in all: four tiers times four pieces, matching the fields of
                // ModItems.
                assertInstanceOf(ArmorItem.class, BuiltInRegistries.ITEM.get(id(tier + "_ranger_" + piece)));
                assertNamed(tier + "_ranger_" + piece);
            }
        }
        for (String type : List.of("gigaremoblue_eblock_be", "gigaremogreen_eblock", "gigaremored_eblock_be", "gigaremoyellow_eblock_be")) {
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id(type)), type);
        }
        assertInstanceOf(EnragedEffect.class, BuiltInRegistries.MOB_EFFECT.get(id("enraged")));
        assertSame(GigaremoStructureModifier.CODEC, NeoForgeRegistries.STRUCTURE_MODIFIER_SERIALIZERS.get(id("gigaremo_structure_modifier")));
        for (String payload : List.of("ranger_points_sync", "ranger_shop_open", "ranger_shop_result", "ranger_shop_transaction", "ranger_shop_close")) {
            assertTrue(PayloadRegistrar.REGISTERED.containsKey(id(payload)), payload);
        }
        // Confirms that Config.SPEC sits in the COMMON slot of the mod's container.
        assertEquals(Config.SPEC, StandInHost.MOD_CONTAINERS.get("gigaremo").getConfigs().get(ModConfig.Type.COMMON));
        // One exact English name, proving the language file loads entries for the T3B tier.
        assertEquals("Tier 3B Ranger Leggings", new ItemStack(BuiltInRegistries.ITEM.get(id("t3b_ranger_leggings"))).getHoverName().getString());
    }

    /** The item's name comes from the mod's language file, not its raw key. */
    private static void assertNamed(String name) {
        // A missing translation shows the raw key, which contains the registry path: for example,
        // item.gigaremo.t1_ranger_helmet contains t1_ranger_helmet.
        assertFalse(new ItemStack(BuiltInRegistries.ITEM.get(id(name))).getHoverName().getString().contains(name), name);
    }
}
