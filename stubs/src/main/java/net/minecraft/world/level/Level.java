// Stand-in for Minecraft 1.21.1's Level: block states in a map, block entities, entities, and lists of the
// sounds, particles and scheduled ticks asked for, so a check can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public abstract class Level implements LevelReader {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Random random = new Random(0);
    public final List<String> playedSounds = new ArrayList<>();
    public final List<String> sentParticles = new ArrayList<>();
    public final List<String> scheduledTicks = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    /**
     * Always null, where a server-side Minecraft level gives its server.
     */
    @Nullable
    public MinecraftServer getServer() { return null; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /**
     * Flags are ignored and no neighbour updates or onPlace call follow, unlike Minecraft's
     * setBlock.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, pos, state, false);
            if (!getBlockState(pos).is(state.getBlock())) return false; // onRemove put another block here
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) {
                    be.setLevel(this);
                    blockEntities.put(pos, be);
                }
            }
        } else if (blockEntities.containsKey(pos)) {
            blockEntities.get(pos).setBlockState(state);
        }
        return true;
    }

    /** Ticks every block entity through its block's getTicker, as a game tick does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (blockEntities.get(be.getBlockPos()) != be) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    /**
     * Reads only the neighbours' POWER property; Minecraft asks each neighbour for its signal, so
     * a redstone block counts too.
     */
    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            BlockState s = getBlockState(pos.relative(d));
            if (s.hasProperty(BlockStateProperties.POWER)) best = Math.max(best, s.getValue(BlockStateProperties.POWER));
        }
        return best;
    }

    /**
     * Always adds and returns true, even for a repeated UUID, where Minecraft's can refuse the
     * entity.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() { return entities; }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            T t = test.tryCast(e);
            // Only the entity's position must lie in the box; Minecraft tests its bounding box.
            if (t != null && box.contains(e.getX(), e.getY(), e.getZ()) && predicate.test(t)) out.add(t);
        }
        return out;
    }

    /**
     * Records the sound instead of playing it.
     */
    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound.value().location() + "@" + BlockPos.containing(x, y, z));
    }

    /**
     * Only records the request; no fluid tick runs here.
     */
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(fluid + "@" + pos + "+" + delay);
    }

    /**
     * A plain TNT-like blast: a block within the radius is listed when its resistance is below the power; after
     * ExplosionEvent.Detonate the listed positions are removed in a shuffled order, whatever stands there by then.
     */
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, x, y, z, radius);
        BlockPos center = BlockPos.containing(x, y, z);
        int r = (int) Math.ceil(radius);
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-r, -r, -r), center.offset(r, r, r))) {
            BlockState s = getBlockState(p);
            if (!s.isAir() && p.distSqr(center) <= radius * radius && (s.getBlock().getExplosionResistance() + 0.3F) * 0.3F < radius) {
                explosion.getToBlow().add(p);
            }
        }
        // The entity list is always empty and no entity is hurt or pushed, unlike Minecraft's
        // explosion.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, new ArrayList<>()));
        Collections.shuffle(explosion.getToBlow(), random);
        for (BlockPos p : explosion.getToBlow()) setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return explosion;
    }

    public enum ExplosionInteraction {
        TNT
    }
}
