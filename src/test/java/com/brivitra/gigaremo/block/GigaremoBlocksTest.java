/*
 * Drives real placements, ticks, move skill hits and explosions through the test host to check
 * what each E-block colour does. The tests cover placing and removing the pair, enraging nearby
 * wild PixelmonEntity instances while the pair is active, and breaking on a hit. They also cover
 * breaking under each colour's config-gated condition: redstone power 10 for blue, fire for green,
 * a waterlogged top for red and a TNT blast for yellow. Each test starts from default config and
 * zero points for the ranger, at a fresh x 200 blocks past the last. Spawned PixelmonEntity
 * instances are removed after each test.
 */
package com.brivitra.gigaremo.block;

import static com.brivitra.gigaremo.TestHost.id;
import static com.brivitra.gigaremo.TestHost.level;
import static com.brivitra.gigaremo.TestHost.ranger;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.TestHost;
import com.brivitra.gigaremo.block.custom.Gigaremoblue_EBlock;
import com.brivitra.gigaremo.effect.ModEffects;
import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.pixelmonmod.pixelmon.init.registry.EntityRegistration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

class GigaremoBlocksTest {
    /**
     * Static, so it keeps growing across the per-test instances: the first test runs at x=1200,
     * the next at x=1400.
     */
    private static int nextX = 1000;
    private BlockPos pos;

    @BeforeEach
    void setUp() {
        // reset restores every config default, so each test starts with all the destruction
        // switches off.
        TestHost.reset(ranger());
        pos = new BlockPos(nextX += 200, 64, 0);
    }

    @AfterEach
    void removePokemon() {
        // Removes every PixelmonEntity so that later tests' enrage checks see only their own
        // entities.
        level().getAllEntities().removeIf(e -> e instanceof PixelmonEntity);
    }

    private static InteractionResult place(String colour, BlockPos at) {
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.get(id("gigaremo" + colour + "_eblock"));
        // Goes through BlockItem.place, so getStateForPlacement and setPlacedBy both run as they
        // do when a player uses the item.
        return item.place(new BlockPlaceContext(level(), ranger(), new ItemStack(item), at));
    }

    private static PixelmonEntity pokemon(BlockPos at) {
        PixelmonEntity e = EntityRegistration.PIXELMON.get().create(level());
        // Centres the entity on the block in x and z, standing at the block's base.
        e.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level().addFreshEntity(e);
        return e;
    }

    private static boolean enraged(PixelmonEntity e) {
        // An entity counts as enraged only with all three marks: the tag, aggression 2 and the
        // ENRAGED effect.
        return e.getTags().contains("enraged") && e.aggression == 2 && e.hasEffect(ModEffects.ENRAGED);
    }

    private static void assertBroken(String colour, BlockPos lower, Block above) {
        assertSame(BuiltInRegistries.BLOCK.get(id("broken_gigaremo" + colour)), level().getBlockState(lower).getBlock());
        // above is what the upper position should hold after breaking: AIR normally, WATER when
        // the top was waterlogged.
        assertSame(above, level().getBlockState(lower.above()).getBlock());
    }

    private static void assertStanding(String colour, BlockPos lower) {
        assertSame(BuiltInRegistries.BLOCK.get(id("gigaremo" + colour + "_eblock")), level().getBlockState(lower).getBlock());
    }

    /**
     * Works only for green and red, whose states carry WATERLOGGED, and changes only the upper
     * half.
     */
    private static void setUpper(BlockPos lower, boolean waterlogged) {
        BlockState upper = level().getBlockState(lower.above());
        level().setBlock(lower.above(), upper.setValue(BlockStateProperties.WATERLOGGED, waterlogged), Block.UPDATE_ALL);
    }

    @Test
    void aPlacedBlockEnragesTheWildPokemonAroundIt() {
        assertEquals(InteractionResult.SUCCESS, place("yellow", pos));
        PixelmonEntity wild = pokemon(pos.offset(5, 0, 5));
        PixelmonEntity owned = pokemon(pos.offset(3, 0, 0));
        owned.setOwner(ranger());
        PixelmonEntity far = pokemon(pos.offset(30, 0, 0));
        PixelmonEntity already = pokemon(pos.offset(0, 0, 3));
        already.addTag("enraged");

        // One level tick is all that separates the spawns from the checks below.
        level().tick();

        assertTrue(enraged(wild));
        assertFalse(owned.getTags().contains("enraged") || owned.aggression == 2);
        assertFalse(far.getTags().contains("enraged"));
        // An entity that already has the tag is left alone, so its aggression stays 0.
        assertEquals(0, already.aggression);
    }

    @Test
    void thePairIsPlacedAndRemovedTogetherAndAnInactiveBlockEnragesNobody() {
        place("green", pos);
        BlockState lower = level().getBlockState(pos);
        BlockState upper = level().getBlockState(pos.above());
        assertEquals(DoubleBlockHalf.LOWER, lower.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF));
        assertEquals(DoubleBlockHalf.UPPER, upper.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF));
        assertTrue(lower.getValue(Gigaremoblue_EBlock.ACTIVE));
        // Green is waterloggable, so the property exists and a normal placement starts it false.
        assertFalse(lower.getValue(BlockStateProperties.WATERLOGGED));

        // Clearing the top sets off onRemove, which clears the bottom.
        level().setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level().getBlockState(pos).isAir(), "removing the top removes the bottom");

        BlockPos roofed = pos.offset(10, 0, 0);
        // A stone roof makes getStateForPlacement return null, so placement fails and nothing is
        // placed.
        level().setBlock(roofed.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(InteractionResult.FAIL, place("blue", roofed));
        assertTrue(level().getBlockState(roofed).isAir());

        place("red", pos);
        for (BlockPos p : new BlockPos[] {pos, pos.above()}) {
            // ACTIVE is the base class's shared property, so reading it through the blue class
            // works for the red pair. Both halves are cleared so that neither can enrage.
            level().setBlock(p, level().getBlockState(p).setValue(Gigaremoblue_EBlock.ACTIVE, false), Block.UPDATE_ALL);
        }
        PixelmonEntity wild = pokemon(pos.offset(2, 0, 0));
        level().tick();
        assertFalse(enraged(wild));
    }

    @Test
    void aMoveSkillHitBreaksOnlyAnActivePairAndPaysThePlayer() {
        place("blue", pos);
        // The hit on the upper half breaks the pair from its lower half, and the points go from 0
        // to 100.
        Gigaremoblue_EBlock.onMoveSkillHit(level(), pos.above(), ranger());
        assertBroken("blue", pos, Blocks.AIR);
        assertEquals(100, RangerPointsManager.getTotal(ranger()));

        BlockPos other = pos.offset(10, 0, 0);
        place("blue", other);
        // Only the lower half is made inactive, and that is the half breakPair reads.
        level().setBlock(other, level().getBlockState(other).setValue(Gigaremoblue_EBlock.ACTIVE, false), Block.UPDATE_ALL);
        Gigaremoblue_EBlock.onMoveSkillHit(level(), other, ranger());
        assertStanding("blue", other);
        // Still 100, because the inactive pair was neither broken nor paid for.
        assertEquals(100, RangerPointsManager.getTotal(ranger()));
    }

    @Test
    void blueBreaksOnARedstoneSignalOfExactlyTen() {
        // The wire sits beside the upper half.
        BlockPos wire = pos.above().relative(Direction.EAST);
        place("blue", pos);
        level().setBlock(wire, Blocks.REDSTONE_WIRE.defaultBlockState().setValue(BlockStateProperties.POWER, 10), Block.UPDATE_ALL);
        // BLUE_REDSTONE_DESTRUCTION is off by default, so even power 10 leaves the pair standing.
        level().tick();
        assertStanding("blue", pos);

        Config.BLUE_REDSTONE_DESTRUCTION.set(true);
        // Powers 9 and 11 bracket the single value that breaks it.
        for (int power : new int[] {9, 11}) {
            level().setBlock(wire, Blocks.REDSTONE_WIRE.defaultBlockState().setValue(BlockStateProperties.POWER, power), Block.UPDATE_ALL);
            level().tick();
            assertStanding("blue", pos);
        }
        level().setBlock(wire, Blocks.REDSTONE_WIRE.defaultBlockState().setValue(BlockStateProperties.POWER, 10), Block.UPDATE_ALL);
        level().tick();
        assertBroken("blue", pos, Blocks.AIR);
    }

    @Test
    void greenBreaksByFireUnlessItsTopIsWaterlogged() {
        place("green", pos);
        // Lava beside the lower half does nothing while GREEN_IGNITION_DESTRUCTION is off.
        level().setBlock(pos.relative(Direction.WEST), Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
        level().tick();
        assertStanding("green", pos);

        Config.GREEN_IGNITION_DESTRUCTION.set(true);
        // With the setting on, a waterlogged top keeps the pair standing next to the lava.
        setUpper(pos, true);
        level().tick();
        assertStanding("green", pos);

        setUpper(pos, false);
        level().setBlock(pos.relative(Direction.WEST), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // The lava is removed first, so the only fire left is the soul fire beside the upper half,
        // and that is enough to break the pair.
        level().setBlock(pos.above().relative(Direction.NORTH), Blocks.SOUL_FIRE.defaultBlockState(), Block.UPDATE_ALL);
        level().tick();
        assertBroken("green", pos, Blocks.AIR);
    }

    @Test
    void redBreaksWhenItsTopIsWaterlogged() {
        place("red", pos);
        // A waterlogged top does nothing while RED_WATERLOG_DESTRUCTION is off.
        setUpper(pos, true);
        level().tick();
        assertStanding("red", pos);

        Config.RED_WATERLOG_DESTRUCTION.set(true);
        // With the setting on, a dry top still stands.
        setUpper(pos, false);
        level().tick();
        assertStanding("red", pos);

        // Emptying a bucket at the upper position waterlogs it as a player would. Breaking then
        // leaves water above the broken block.
        assertTrue(((BucketItem) Items.WATER_BUCKET).emptyContents(ranger(), level(), pos.above()), "a water bucket waterlogs the top");
        level().tick();
        assertBroken("red", pos, Blocks.WATER);
    }

    @Test
    void yellowBreaksByExplosionOnlyWithReducedResistanceWhicheverHalfTheBlastReachesFirst() {
        ServerLevel level = level();
        place("yellow", pos);
        // A power-4 TNT blast two blocks east leaves the pair standing at its default resistance.
        level.explode(null, pos.getX() + 2.5, pos.getY(), pos.getZ() + 0.5, 4.0F, Level.ExplosionInteraction.TNT);
        assertStanding("yellow", pos);

        // The resistance drops to 1.0, so the same kind of blast now removes the pair.
        Config.YELLOW_REDUCED_RESISTANCE.set(true);
        Set<Boolean> upperFirst = new HashSet<>();
        // Ten pairs 10 blocks apart along z. For each blast, the loop records whether the upper
        // half came before the lower in getToBlow, so both orders of removal are exercised.
        for (int i = 1; i <= 10; i++) {
            BlockPos at = pos.offset(0, 0, i * 10);
            place("yellow", at);
            List<BlockPos> order = level.explode(null, at.getX() + 2.5, at.getY(), at.getZ() + 0.5, 4.0F, Level.ExplosionInteraction.TNT).getToBlow();
            assertTrue(order.contains(at) && order.contains(at.above()));
            upperFirst.add(order.indexOf(at.above()) < order.indexOf(at));
            assertBroken("yellow", at, Blocks.AIR);
            // Neither half keeps a block entity after breaking.
            assertNull(level.getBlockEntity(at));
            assertNull(level.getBlockEntity(at.above()));
        }
        // Fails if all ten blasts reached the halves in the same order.
        assertEquals(Set.of(true, false), upperFirst, "both orders were tried");
    }
}
