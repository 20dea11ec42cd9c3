/*
 * Tests the mod's move skills against coloured Gigaremo blocks in the level that TestHost.level()
 * returns. Each test places blocks through their items, looks a registered skill up by id, and
 * uses it with a freshly created Pokémon. It then checks the resulting block states, the owner's
 * ranger points and the lightning bolts in the level. reset clears the ranger before each test,
 * and removeBolts drops all LightningBolt entities after it, so boltsAt sees only the current
 * test's strikes. Each test works at its own x coordinate so its blocks never sit beside another
 * test's.
 */
package com.brivitra.gigaremo.compat;

import static com.brivitra.gigaremo.TestHost.ranger;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.TestHost;
import com.brivitra.gigaremo.block.custom.GigaremoEBlock;
import com.brivitra.gigaremo.compat.moveskills.GigaremoIgnite;
import com.brivitra.gigaremo.compat.moveskills.GigaremoRockSmash;
import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.pixelmonmod.pixelmon.init.registry.EntityRegistration;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

class MoveSkillsTest {
    private final ServerLevel level = TestHost.level();

    @BeforeEach
    void reset() {
        TestHost.reset(ranger());
    }

    @AfterEach
    void removeBolts() {
        // boltsAt counts every LightningBolt in range, so bolts left from one test would match the
        // positions checked in the next.
        level.getAllEntities().removeIf(e -> e instanceof LightningBolt);
    }

    @Test
    void rockSmashBesideAnActiveYellowBlockBreaksItAndPaysTheOwner() {
        BlockPos pos = new BlockPos(5000, 64, 0);
        place("gigaremoyellow_eblock", pos);

        // Rock Smash is aimed at the block east of the yellow one, not at the block itself, so the
        // skill has to find the coloured block among the target's neighbours.
        skill("rock_smash").use(pokemon(ranger(), level, 0), onBlock(pos.relative(Direction.EAST)));

        assertEquals(block("broken_gigaremoyellow"), level.getBlockState(pos).getBlock());
        // Placing an e-block also fills the space above it with a top part (the flood test
        // waterlogs it), and breaking the block clears that top.
        assertTrue(level.getBlockState(pos.above()).isAir());
        // One broken block pays its owner 100, added to both the total and the available points.
        assertEquals(100, RangerPointsManager.getTotal(ranger()));
        assertEquals(100, RangerPointsManager.getAvailable(ranger()));
    }

    @Test
    void eachSkillBreaksOnlyItsOwnColourAndOnlyWhenActive() {
        // Each row pairs a skill with the only colour it may break.
        String[][] skillAndColour = {{"flood", "red"}, {"lightning_bolt", "blue"}, {"ignite", "green"}, {"rock_smash", "yellow"}};
        for (int i = 0; i < skillAndColour.length; i++) {
            String skill = skillAndColour[i][0];
            String colour = skillAndColour[i][1];
            // other is the next row's colour, wrapping round: for i = 3 (rock_smash, yellow) it is
            // red. This means every skill also faces a colour it must leave alone.
            String other = skillAndColour[(i + 1) % 4][1];
            // Targets are 20 blocks apart on x (5100, 5120, 5140, 5160), with the matching block
            // east of the target and the other colour west of it.
            BlockPos target = new BlockPos(5100 + i * 20, 64, 0);
            place("gigaremo" + colour + "_eblock", target.relative(Direction.EAST));
            place("gigaremo" + other + "_eblock", target.relative(Direction.WEST));

            // An owner of null makes a wild Pokémon, which still breaks the block but pays no one.
            skill(skill).use(pokemon(null, level, 0), onBlock(target));

            assertEquals(block("broken_gigaremo" + colour), level.getBlockState(target.relative(Direction.EAST)).getBlock(), skill);
            assertEquals(block("gigaremo" + other + "_eblock"), level.getBlockState(target.relative(Direction.WEST)).getBlock(), skill + " leaves " + other);
        }
        assertEquals(0, RangerPointsManager.getTotal(ranger()), "a wild Pokémon breaks blocks for nobody");

        BlockPos inactive = new BlockPos(5200, 64, 0);
        place("gigaremoyellow_eblock", inactive);
        // Placed blocks start active, so the state is switched off explicitly before the skill is
        // used.
        level.setBlock(inactive, level.getBlockState(inactive).setValue(GigaremoEBlock.ACTIVE, false), Block.UPDATE_ALL);
        skill("rock_smash").use(pokemon(ranger(), level, 0), onBlock(inactive.relative(Direction.EAST)));
        assertEquals(block("gigaremoyellow_eblock"), level.getBlockState(inactive).getBlock());
        assertEquals(0, RangerPointsManager.getTotal(ranger()));
    }

    @Test
    void aWaterloggedTopProtectsGreenFromIgniteOnlyWhenTheSettingIsOn() {
        BlockPos pos = new BlockPos(5300, 64, 0);
        place("gigaremogreen_eblock", pos);
        ((BucketItem) Items.WATER_BUCKET).emptyContents(ranger(), level, pos.above());

        Config.WATERLOGGED_PROTECTION.set(true);
        skill("ignite").use(pokemon(ranger(), level, 0), onBlock(pos.above()));
        assertEquals(block("gigaremogreen_eblock"), level.getBlockState(pos).getBlock());
        assertEquals(0, RangerPointsManager.getTotal(ranger()));

        Config.WATERLOGGED_PROTECTION.set(false);
        skill("ignite").use(pokemon(ranger(), level, 0), onBlock(pos.above()));
        assertEquals(block("broken_gigaremogreen"), level.getBlockState(pos).getBlock());
        // Breaking a waterlogged top leaves a water block in its place rather than air.
        assertEquals(Blocks.WATER, level.getBlockState(pos.above()).getBlock(), "the water of the top stays");
        assertEquals(100, RangerPointsManager.getTotal(ranger()));
    }

    @Test
    void floodWatersCauldronsAndWaterloggablesAndPlacesWaterBesideTheClickedFace() {
        PixelmonEntity pokemon = pokemon(ranger(), level, 0);
        BlockPos ground = new BlockPos(5400, 64, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // use returns 800 when flood has an effect and -1 when it does nothing, as the checks
        // below show.
        assertEquals(800, skill("flood").use(pokemon, new Tuple<>(ground, Direction.EAST)));
        assertEquals(Blocks.WATER, level.getBlockState(ground.relative(Direction.EAST)).getBlock());

        level.setBlock(ground.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // onBlock-style targets use the UP face, so stone above the ground leaves no room for the
        // water.
        assertEquals(-1, skill("flood").use(pokemon, new Tuple<>(ground, Direction.UP)), "no room beside the face");

        BlockPos cauldron = new BlockPos(5410, 64, 0);
        level.setBlock(cauldron, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(800, skill("flood").use(pokemon, onBlock(cauldron)));
        assertEquals(Blocks.WATER_CAULDRON, level.getBlockState(cauldron).getBlock());
        // A full water cauldron has LEVEL 3, so flood fills an empty cauldron completely in one
        // use.
        assertEquals(3, level.getBlockState(cauldron).getValue(LayeredCauldronBlock.LEVEL));

        BlockPos green = new BlockPos(5420, 64, 0);
        place("gigaremogreen_eblock", green);
        assertEquals(800, skill("flood").use(pokemon, onBlock(green.above())));
        assertTrue(level.getBlockState(green.above()).getValue(BlockStateProperties.WATERLOGGED));
        // A second flood on a top that is already waterlogged has nothing to do and returns -1.
        assertEquals(-1, skill("flood").use(pokemon, onBlock(green.above())), "already waterlogged");
        assertEquals(block("gigaremogreen_eblock"), level.getBlockState(green).getBlock(), "flood breaks only red");
    }

    @Test
    void floodTurnsNetherLavaIntoObsidianAndPlacesNoWaterThere() {
        ServerLevel nether = TestHost.server().getLevel(Level.NETHER);
        PixelmonEntity pokemon = pokemon(ranger(), nether, 0);
        BlockPos lava = new BlockPos(5500, 40, 0);
        nether.setBlock(lava, Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(800, skill("flood").use(pokemon, onBlock(lava)));
        Block made = nether.getBlockState(lava).getBlock();
        // Either kind of obsidian is accepted.
        assertTrue(made == Blocks.OBSIDIAN || made == Blocks.CRYING_OBSIDIAN, made.toString());

        BlockPos stone = new BlockPos(5510, 40, 0);
        nether.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(-1, skill("flood").use(pokemon, onBlock(stone)));
        // In the Nether, flood on plain stone returns -1 and places no water beside the clicked
        // face.
        assertTrue(nether.getBlockState(stone.above()).isAir());
    }

    @Test
    void lightningStrikesItsTargetWithACooldownCutBySpeed() {
        // Exactly one skill has the id lightning_bolt, so skill() cannot pick up a duplicate.
        assertEquals(1, MoveSkill.moveSkills.stream().filter(s -> s.id().equals("lightning_bolt")).count());
        BlockPos pos = new BlockPos(5600, 64, 0);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // The cooldowns in this file fit 500 minus speed, floored at 0: speed 120 gives 380, speed
        // 100 gives 400, speed 0 gives 500, and speed 600 gives 0.
        assertEquals(380, skill("lightning_bolt").use(pokemon(ranger(), level, 120), onBlock(pos)));
        assertEquals(List.of(pos), boltsAt(pos, 8));

        PixelmonEntity target = pokemon(null, level, 0);
        // A wild Pokémon standing away from any block target, so the entity form of use is
        // exercised.
        target.moveTo(5620.5, 64, 0.5);
        assertEquals(0, skill("lightning_bolt").use(pokemon(ranger(), level, 600), target), "never below 0");
        assertEquals(List.of(target.blockPosition()), boltsAt(target.blockPosition(), 2));
    }

    @Test
    void aLightningRodTakesTheStrikeOnlyWhenTheSettingIsOn() {
        BlockPos pos = new BlockPos(5700, 64, 0);
        // The rod's offset (3, 2, -4) is 29 in squared distance, within range 8 (64), so
        // boltsAt(pos, 8) would also catch a strike on the rod.
        BlockPos rod = pos.offset(3, 2, -4);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(rod, Blocks.LIGHTNING_ROD.defaultBlockState(), Block.UPDATE_ALL);

        skill("lightning_bolt").use(pokemon(ranger(), level, 0), onBlock(pos));
        assertEquals(List.of(pos), boltsAt(pos, 8));

        // Called by hand because the first strike's bolt would otherwise still be counted.
        removeBolts();
        Config.LIGHTNING_ROD_PROTECTION.set(true);
        assertEquals(500, skill("lightning_bolt").use(pokemon(ranger(), level, 0), onBlock(pos)));
        assertEquals(List.of(rod), boltsAt(pos, 8));
    }

    @Test
    void lightningOnAnActiveBlueBlockBreaksItOnceAndStrikesIt() {
        BlockPos blue = new BlockPos(5800, 64, 0);
        place("gigaremoblue_eblock", blue);

        // Aimed at the top above the blue block, and speed 100 gives a cooldown of 400.
        assertEquals(400, skill("lightning_bolt").use(pokemon(ranger(), level, 100), onBlock(blue.above())));

        assertEquals(block("broken_gigaremoblue"), level.getBlockState(blue).getBlock());
        assertTrue(level.getBlockState(blue.above()).isAir());
        // Only 100 is paid, so the break and the strike do not each pay.
        assertEquals(100, RangerPointsManager.getTotal(ranger()), "paid once");
        assertEquals(List.of(blue.above()), boltsAt(blue, 8));
    }

    @Test
    void theUnregisteredIgniteAndRockSmashBuildersBreakTheirColourForAnOwnedPokemon() {
        // The mod's Ignite is not added to the registered skills, so only one skill with this id
        // exists.
        assertEquals(1, MoveSkill.moveSkills.stream().filter(m -> m.id().equals("ignite")).count(), "Pixelmon's own Ignite stays");
        String[][] builtAndColour = {{"ignite", "green"}, {"rock_smash", "yellow"}};
        for (int i = 0; i < builtAndColour.length; i++) {
            // The builders' skills are reached directly through their BLOCK behaviour, aimed at
            // the coloured block itself.
            MoveSkill built = (MoveSkill) (i == 0 ? GigaremoIgnite.create() : GigaremoRockSmash.create());
            BlockPos pos = new BlockPos(5900 + i * 20, 64, 0);
            place("gigaremo" + builtAndColour[i][1] + "_eblock", pos);

            // An unowned Pokémon gets -1 and is paid nothing: the total of 200 below counts only
            // the two owned breaks.
            assertEquals(-1, built.behaviours.get(MoveSkill.TargetType.BLOCK).apply(pokemon(null, level, 0), onBlock(pos)), "a wild Pokémon does nothing");
            built.behaviours.get(MoveSkill.TargetType.BLOCK).apply(pokemon(ranger(), level, 0), onBlock(pos));
            assertEquals(block("broken_gigaremo" + builtAndColour[i][1]), level.getBlockState(pos).getBlock(), builtAndColour[i][0]);
        }
        assertEquals(200, RangerPointsManager.getTotal(ranger()));
    }

    private void place(String name, BlockPos pos) {
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.get(TestHost.id(name));
        // Placing through the item runs the block's own placement logic with the ranger as placer,
        // which is how the top part above appears.
        item.place(new BlockPlaceContext(level, ranger(), new ItemStack(item), pos));
    }

    private static Block block(String name) {
        return BuiltInRegistries.BLOCK.get(TestHost.id(name));
    }

    private static MoveSkill skill(String id) {
        // orElseThrow ends the test with NoSuchElementException if no skill has the id.
        return MoveSkill.moveSkills.stream().filter(s -> s.id().equals(id)).findFirst().orElseThrow();
    }

    /**
     * owner may be null for a wild Pokémon; speed is set on the Pokémon data, which is where the
     * lightning cooldown is read from.
     */
    private static PixelmonEntity pokemon(ServerPlayer owner, ServerLevel in, int speed) {
        PixelmonEntity pokemon = EntityRegistration.PIXELMON.get().create(in);
        pokemon.setOwner(owner);
        pokemon.getPokemon().speed = speed;
        return pokemon;
    }

    private static Tuple<BlockPos, Direction> onBlock(BlockPos pos) {
        return new Tuple<>(pos, Direction.UP);
    }

    /** Where the lightning bolts within range of pos struck. */
    private List<BlockPos> boltsAt(BlockPos pos, int range) {
        // Compares squared distances, so range 8 accepts any bolt within a squared distance of 64.
        return level.getAllEntities().stream().filter(e -> e instanceof LightningBolt)
                .map(Entity::blockPosition).filter(p -> p.distSqr(pos) <= range * range).toList();
    }
}
