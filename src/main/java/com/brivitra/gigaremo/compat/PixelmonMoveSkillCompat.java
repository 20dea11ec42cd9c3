/*
 * Registers two Gigaremo MoveSkills with Pixelmon through reflection and reacts to Pixelmon's
 * UseMoveSkillEvent by breaking a matching Gigaremo double block near the skill's target. tryInit
 * must run first: it adds the flood skill, swaps Pixelmon's lightning_bolt skill for the Gigaremo
 * one, and subscribes a listener on Pixelmon's EVENT_BUS. When an event arrives,
 * handleUseMoveSkillEvent reads the skill id, target position, level and owner from it
 * reflectively and maps the id to a GigaremoType. On the server thread it then searches the cube
 * around the target and calls breakGigaremoAt, which swaps the structure for its broken block and
 * may award the owner ranger points. The class holds no mutable state; the handler's values reach
 * the scheduled task through final copies.
 */
package com.brivitra.gigaremo.compat;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.Gigaremo;
import com.brivitra.gigaremo.compat.moveskills.GigaremoFlood;
import com.brivitra.gigaremo.compat.moveskills.GigaremoLightning;
import com.brivitra.gigaremo.ranger.RangerPointsManager;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.Fluids;

/**
 * Adds Gigaremo MoveSkills to Pixelmon's MoveSkill system via reflection.
 * No-op when Pixelmon is not present.
 */
public final class PixelmonMoveSkillCompat {
    /**
     * With radius 1 the search covers offsets -1..1 on every axis, so it checks a 3x3x3 cube of 27
     * positions centred on the target.
     */
    private static final int SEARCH_RADIUS = 1;
    private PixelmonMoveSkillCompat() {}

    /**
     * The three steps sit in separate try blocks, so a failure in one (logged only at debug level)
     * does not stop the others. The listener step is last and does not depend on either skill
     * having been registered.
     */
    public static void tryInit() {
        // Register flood MoveSkill if we can create one
        try {
            // A null result from the skill factory skips registration without logging anything.
            Object floodSkill = GigaremoFlood.create();
            if (floodSkill != null) {
                Class<?> moveSkillClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill");
                // The lookup passes the MoveSkill class itself as the parameter type, to match a
                // static addMoveSkill that takes a MoveSkill.
                Method addMoveSkill = PixelmonReflectionHelper.safeMethod(moveSkillClass, "addMoveSkill", moveSkillClass);
                PixelmonReflectionHelper.safeInvokeStatic(moveSkillClass, addMoveSkill, floodSkill);
                Gigaremo.LOGGER.info("[Gigaremo Moveskills] Registered Gigaremo MoveSkill: flood");
            }
        } catch (Throwable t) {
            Gigaremo.LOGGER.debug("[Gigaremo Moveskills] Failed to register Gigaremo MoveSkill: flood", t);
        }

        // Register lightning bolt MoveSkill as a replacement for Pixelmon's own
        try {
            Object lightningSkill = GigaremoLightning.create();
            if (lightningSkill != null) {
                Class<?> moveSkillClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill");
                if (moveSkillClass != null) {
                    // Remove the existing lightning_bolt skill before adding ours
                    Method removeMoveSkill = PixelmonReflectionHelper.safeMethod(moveSkillClass, "removeMoveSkill", String.class);
                    PixelmonReflectionHelper.safeInvokeStatic(moveSkillClass, removeMoveSkill, "lightning_bolt");
                    
                    Method addMoveSkill = PixelmonReflectionHelper.safeMethod(moveSkillClass, "addMoveSkill", moveSkillClass);
                    PixelmonReflectionHelper.safeInvokeStatic(moveSkillClass, addMoveSkill, lightningSkill);
                    Gigaremo.LOGGER.info("[Gigaremo Moveskills] Registered Gigaremo MoveSkill: lightning_bolt");
                }}
        } catch (Throwable t) {
            Gigaremo.LOGGER.debug("[Gigaremo Moveskills] Failed to register Gigaremo MoveSkill: lightning_bolt", t);
        }

        // Attach listener to Pixelmon event bus for UseMoveSkillEvent
        try {
            Class<?> pixelmonClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.Pixelmon");
            // Each early return in this block leaves the listener unattached and logs nothing, so
            // the only sign is the missing "Attached" info line.
            if (pixelmonClass == null) return;
            Object eventBus = PixelmonReflectionHelper.safeGet(PixelmonReflectionHelper.safeField(pixelmonClass, "EVENT_BUS"), null);
            if (eventBus == null) return;

            Class<?> useMoveSkillEventClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.events.moveskills.UseMoveSkillEvent");
            if (useMoveSkillEventClass == null) return;

            // The method is resolved on the bus object's runtime class with a (Class, Consumer)
            // signature, so the consumer is subscribed only for UseMoveSkillEvent.
            Method addListener = PixelmonReflectionHelper.safeMethod(eventBus.getClass(), "addListener", Class.class, Consumer.class);
            if (addListener == null) return;

            // The wrapper catches every Throwable from the reflective handler and logs it at
            // debug, so a changed Pixelmon field or method never propagates into Pixelmon's event
            // dispatch.
            Consumer<Object> consumer = evt -> {
                try {
                    handleUseMoveSkillEvent(evt);
                } catch (Throwable e) {
                    Gigaremo.LOGGER.debug("[Gigaremo Moveskills] Error handling UseMoveSkillEvent", e);
                }
            };

            PixelmonReflectionHelper.safeInvoke(eventBus, addListener, useMoveSkillEventClass, consumer);
            Gigaremo.LOGGER.info("[Gigaremo Moveskills] Attached UseMoveSkillEvent listener to Pixelmon EVENT_BUS");
        } catch (Throwable t) {
            Gigaremo.LOGGER.debug("[Gigaremo Moveskills] Failed to attach UseMoveSkillEvent listener", t);
        }
    }

    /**
     * Reads the event's moveSkill, data and pixelmon fields reflectively and returns silently
     * whenever a needed value is missing. The level is resolved before the owner because
     * UUID-to-player lookups need a ServerLevel.
     */
    private static void handleUseMoveSkillEvent(Object event) throws Exception {
        if (event == null) return;
        Class<?> evtClass = event.getClass();
        // moveSkill field
        Object moveSkill = PixelmonReflectionHelper.safeGet(PixelmonReflectionHelper.safeField(evtClass, "moveSkill"), event);
        if (moveSkill == null) return;

        Method idMethod = PixelmonReflectionHelper.safeMethod(moveSkill.getClass(), "id");
        String moveId = (String) PixelmonReflectionHelper.safeInvoke(moveSkill, idMethod);
        if (moveId == null) return;
        // The id is lowercased so the matching below ignores case, e.g. "Lightning_Bolt" becomes
        // "lightning_bolt".
        String idLower = moveId.toLowerCase();

        BlockPos targetPos = null;
        net.minecraft.world.level.Level world = null;
        ServerPlayer ownerPlayer = null;

        // data may be a Tuple whose first element is the target BlockPos
        Object data = PixelmonReflectionHelper.safeGet(PixelmonReflectionHelper.safeField(evtClass, "data"), event);
        // Only a Tuple whose first element is a BlockPos yields a target. Any other data shape
        // leaves targetPos null, and the handler then stops once the level check passes.
        if (data instanceof net.minecraft.util.Tuple<?,?> tuple) {
            Object a = tuple.getA();
            if (a instanceof BlockPos bp) targetPos = bp;
        }

        // pixelmon field -> the entity using the skill
        Object pixelmon = PixelmonReflectionHelper.safeGet(PixelmonReflectionHelper.safeField(evtClass, "pixelmon"), event);
        if (pixelmon != null) {
            // world-level gathering
            try {
                // The level comes from a no-arg level() on the entity. A missing method or a
                // non-Level result leaves world null, and the handler later returns.
                Method levelGetter = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "level");
                Object lvl = PixelmonReflectionHelper.safeInvoke(pixelmon, levelGetter);
                if (lvl instanceof net.minecraft.world.level.Level l) world = l;
            } catch (Throwable ignored) {}

            // try common owner-getters in order to obtain a player instance or player UUID
            // 1) getOwnerPlayer() -> could be ServerPlayer or UUID
            try {
                // Owner getters are tried in order: getOwnerPlayer, then getOwnerUUID, then
                // getOwner. A later one runs only if the earlier ones left ownerPlayer null, for
                // example when a UUID belongs to a player who is not online. Exceptions from each
                // attempt are swallowed.
                Method getOwnerPlayerMethod = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "getOwnerPlayer");
                Object ownerObj = PixelmonReflectionHelper.safeInvoke(pixelmon, getOwnerPlayerMethod);
                if (ownerObj instanceof ServerPlayer sp) ownerPlayer = sp;
                else if (ownerObj instanceof UUID uuid && world instanceof ServerLevel sl) ownerPlayer = tryResolveUUIDToPlayer(sl, uuid);
            } catch (Throwable ignored) {}

            // 2) if not found, try getOwnerUUID()
            if (ownerPlayer == null) {
                try {
                    Method getOwnerUUIDMethod = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "getOwnerUUID");
                    Object uuidObj = PixelmonReflectionHelper.safeInvoke(pixelmon, getOwnerUUIDMethod);
                    if (uuidObj instanceof UUID uuid && world instanceof ServerLevel sl) ownerPlayer = tryResolveUUIDToPlayer(sl, uuid);
                } catch (Throwable ignored) {}
            }

            // 3) fallback: try getOwner() which may return ServerPlayer or UUID
            if (ownerPlayer == null) {
                try {
                    Method getOwnerMethod = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "getOwner");
                    Object ownerObj = PixelmonReflectionHelper.safeInvoke(pixelmon, getOwnerMethod);
                    if (ownerObj instanceof ServerPlayer sp) ownerPlayer = sp;
                    else if (ownerObj instanceof UUID uuid && world instanceof ServerLevel sl) ownerPlayer = tryResolveUUIDToPlayer(sl, uuid);
                } catch (Throwable ignored) {}
            }
        }

        // The handler acts only on server-side levels. A client level or a null world ends it
        // here.
        if (!(world instanceof ServerLevel serverLevel)) return;
        // Without a target block position there is nothing to search around.
        if (targetPos == null) return;

        // identify Gigaremo type and verify active state and conditions
        GigaremoType type = null;
        // Id mapping: exactly "flood" gives RED; any id containing "lightning" gives BLUE;
        // "ignite" or "fire" gives GREEN; the three rock smash spellings give YELLOW. The checks
        // run in this order, so an id such as "fire_lightning" maps to BLUE.
        if (idLower.equals("flood")) {
            type = GigaremoType.RED;
        } else if (idLower.contains("lightning")) {
            type = GigaremoType.BLUE;
        } else if (idLower.contains("ignite") || idLower.contains("fire")) {
            type = GigaremoType.GREEN;
            // waterlogged protection config
            if (Config.WATERLOGGED_PROTECTION.get()) {
                // If the target is an upper half, this early check steps down one block and then
                // inspects the block above the lower half. Example: an upper half at y=65 gives
                // lower y=64, so y=65 is checked, the same block a lower-half target at y=64 would
                // check.
                BlockState targetState = serverLevel.getBlockState(targetPos);
                BlockPos lower = targetPos;
                if (targetState.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF) && targetState.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
                    lower = targetPos.below();
                }
                BlockPos upper = lower.above();
                BlockState upperState = serverLevel.getBlockState(upper);
                if (upperState.hasProperty(BlockStateProperties.WATERLOGGED) && upperState.getValue(BlockStateProperties.WATERLOGGED)) {
                    // protected — don't break
                    return;
                }
            }
        } else if (idLower.contains("rocksmash") || idLower.contains("rock_smash") || idLower.contains("rock smash")) {
            type = GigaremoType.YELLOW;
        }

        // Any other skill id is ignored.
        if (type == null) return;

        // schedule on server thread to modify world safely
        final ServerLevel finalServerLevel = serverLevel;
        final BlockPos finalTargetPos = targetPos;
        final ServerPlayer finalOwner = ownerPlayer;
        final GigaremoType finalType = type;

        // The search and the break are deferred to the server's task queue and run later on the
        // server thread. If no matching block is found, the raw target is passed on and
        // breakGigaremoAt does its own neighbour checks.
        finalServerLevel.getServer().execute(() -> {
            BlockPos found = findNearestMatchingGigaremo(finalServerLevel, finalTargetPos, finalType, SEARCH_RADIUS);
            BlockPos usePos = found != null ? found : finalTargetPos;
            breakGigaremoAt(finalServerLevel, usePos, finalType, finalOwner);
        });
    }

    /**
     * Returns null when the level has no server, when the lookup throws, or when the player list
     * has no online player with that UUID.
     */
    private static ServerPlayer tryResolveUUIDToPlayer(ServerLevel level, UUID uuid) {
        try {
            net.minecraft.server.MinecraftServer server = level.getServer();
            if (server == null) return null;
            return server.getPlayerList().getPlayer(uuid);
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Upper halves are normalised to their lower half, so distance is measured between the centre
     * and the lower block. Example: with the centre at (0,64,0), an upper half at (0,65,0)
     * resolves to (0,64,0), distance 0. The comparison is strict, so ties keep the first position
     * met in the dx, dy, dz ascending scan; with no match the result is null.
     */
    private static BlockPos findNearestMatchingGigaremo(ServerLevel serverLevel, BlockPos center, GigaremoType type, int radius) {
        double bestDistSq = Double.MAX_VALUE;
        BlockPos best = null;
        int cx = center.getX();
        int cy = center.getY();
        int cz = center.getZ();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
                    BlockState s = serverLevel.getBlockState(p);
                    if (type.matchesBlock(s.getBlock())) {
                        BlockPos lower = p;
                        if (s.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF) && s.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) lower = p.below();
                        double distSq = center.distSqr(lower);
                        if (distSq < bestDistSq) {
                            bestDistSq = distSq;
                            best = lower;
                        }
                    }
                }
            }
        }
        return best;
    }
    /**
     * Breaks a Gigaremo block (full double) at the provided position
     * Plays explosion sound + block break particles and awards owner points.
     */
    private static void breakGigaremoAt(ServerLevel serverLevel, BlockPos pos, GigaremoType type, @Nullable ServerPlayer owner) {
        Objects.requireNonNull(serverLevel);
        BlockState targeted = serverLevel.getBlockState(pos);

        // If Red (flood) and the given pos is water, check neighbors
        if (type == GigaremoType.RED && targeted.getFluidState().isSourceOfType(Fluids.WATER)) {
            for (Direction dir : Direction.values()) {
                BlockPos adj = pos.relative(dir);
                BlockState adjState = serverLevel.getBlockState(adj);
                if (type.matchesBlock(adjState.getBlock())) {
                    targeted = adjState;
                    pos = adj;
                    break;
                }
            }
        }

        BlockPos lowerPos = null;
        BlockState lowerState = null;

        // Case A: targeted block is the gigaremo -> use its lower half if possible
        if (type.matchesBlock(targeted.getBlock())) {
            if (targeted.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
                if (targeted.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
                    lowerPos = pos.below();
                    lowerState = serverLevel.getBlockState(lowerPos);
                } else {
                    lowerPos = pos;
                    lowerState = targeted;
                }
            } else {
                lowerPos = pos;
                lowerState = targeted;
            }
        } else {
            // Case B: targeted block is not the gigaremo -> check below then above
            BlockState below = serverLevel.getBlockState(pos.below());
            if (type.matchesBlock(below.getBlock())) {
                lowerPos = pos.below();
                lowerState = below;
            } else {
                BlockState above = serverLevel.getBlockState(pos.above());
                if (type.matchesBlock(above.getBlock())) {
                    // treat above position's lower half
                    lowerPos = pos.above().below();
                    lowerState = serverLevel.getBlockState(lowerPos);
                } else {
                    // nothing to break
                    return;
                }
            }
        }

        // If we didn't find a concrete lower half, return
        if (lowerPos == null || lowerState == null) return;

        // Confirm block types and active state
        if (!type.matchesBlock(lowerState.getBlock())) return;
        if (!type.isActive(lowerState)) return;

        // Waterlog protection for green
        if (type == GigaremoType.GREEN && Config.WATERLOGGED_PROTECTION.get()) {
            BlockPos upperPos = lowerPos.above();
            BlockState upperState = serverLevel.getBlockState(upperPos);
            if (upperState.hasProperty(BlockStateProperties.WATERLOGGED) && upperState.getValue(BlockStateProperties.WATERLOGGED)) return;
        }

        // Upper half position
        BlockPos upperPos = lowerPos.above();
        BlockState upperState = serverLevel.getBlockState(upperPos);

        // Break effects / sound / particles
        double x = lowerPos.getX() + 0.5;
        double y = lowerPos.getY() + 0.5;
        double z = lowerPos.getZ() + 0.5;

        // A null player argument plays the sound to every nearby player rather than excluding one.
        serverLevel.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 1.0F, 1.0F);

        // One explosion emitter with zero offset and speed is spawned at the block centre.
        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 1, 0, 0, 0, 0.0);

        // The 80 particles use the lower half's block state as their texture and scatter up to 0.5
        // on each axis at speed 0.05.
        int particleCount = 80;
        double spread = 0.5;
        double speed = 0.05;

        serverLevel.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, lowerState),
                x, y, z,
                particleCount,
                spread, spread, spread,
                speed
        );

        // Remove vanilla blocks to avoid drops (set to AIR)
        serverLevel.setBlock(lowerPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
        serverLevel.setBlock(upperPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);

        // Replace lower with broken mod block (3 = UPDATE_ALL)
        BlockState brokenState = type.brokenBlock().defaultBlockState();
        if (brokenState.hasProperty(BlockStateProperties.WATERLOGGED)) {
            try {
                // The waterlogged flag is copied from the old lower half only if the broken block
                // supports it. If the old state lacks the property, getValue throws, the exception
                // is swallowed, and the broken block stays dry.
                boolean lowerWater = lowerState.getValue(BlockStateProperties.WATERLOGGED);
                if (lowerWater) brokenState = brokenState.setValue(BlockStateProperties.WATERLOGGED, Boolean.TRUE);
            } catch (Exception ignored) {
            }
        }
        serverLevel.setBlock(lowerPos, brokenState, Block.UPDATE_ALL);

        // Schedule tick if water in brokenState
        if (brokenState.hasProperty(BlockStateProperties.WATERLOGGED)
                && brokenState.getValue(BlockStateProperties.WATERLOGGED)) {
            // A scheduled fluid tick makes the water in the broken block start flowing instead of
            // sitting still.
            serverLevel.scheduleTick(lowerPos, Fluids.WATER, Fluids.WATER.getTickDelay(serverLevel));
        }

        // Replace upper
        if (upperState.hasProperty(BlockStateProperties.WATERLOGGED) && upperState.getValue(BlockStateProperties.WATERLOGGED)) {
            // A waterlogged upper half becomes a plain water source, so its water is kept after
            // the block is removed.
            serverLevel.setBlock(upperPos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            serverLevel.scheduleTick(upperPos, Fluids.WATER, Fluids.WATER.getTickDelay(serverLevel));
        }

        // points to owner
        if (owner != null) {
            RangerPointsManager.addRangerPoints(owner, 100);
        }
    }

    /**
     * Each constant ties one coloured active block to its ACTIVE property and its broken
     * replacement. matchesBlock compares by identity with the registered block instance.
     */
    private enum GigaremoType {
        BLUE {
            @Override boolean matchesBlock(Object block) { return block == com.brivitra.gigaremo.block.ModBlocks.GIGAREMOBLUE_EBLOCK.get(); }
            @Override boolean isActive(BlockState state) { return state.getValue(com.brivitra.gigaremo.block.custom.Gigaremoblue_EBlock.ACTIVE); }
            @Override net.minecraft.world.level.block.Block brokenBlock() { return com.brivitra.gigaremo.block.ModBlocks.BROKEN_GIGAREMOBLUE.get(); }
        },
        GREEN {
            @Override boolean matchesBlock(Object block) { return block == com.brivitra.gigaremo.block.ModBlocks.GIGAREMOGREEN_EBLOCK.get(); }
            @Override boolean isActive(BlockState state) { return state.getValue(com.brivitra.gigaremo.block.custom.Gigaremogreen_EBlock.ACTIVE); }
            @Override net.minecraft.world.level.block.Block brokenBlock() { return com.brivitra.gigaremo.block.ModBlocks.BROKEN_GIGAREMOGREEN.get(); }
        },
        YELLOW {
            @Override boolean matchesBlock(Object block) { return block == com.brivitra.gigaremo.block.ModBlocks.GIGAREMOYELLOW_EBLOCK.get(); }
            @Override boolean isActive(BlockState state) { return state.getValue(com.brivitra.gigaremo.block.custom.Gigaremoyellow_EBlock.ACTIVE); }
            @Override net.minecraft.world.level.block.Block brokenBlock() { return com.brivitra.gigaremo.block.ModBlocks.BROKEN_GIGAREMOYELLOW.get(); }
        },
        RED {
            @Override boolean matchesBlock(Object block) { return block == com.brivitra.gigaremo.block.ModBlocks.GIGAREMORED_EBLOCK.get(); }
            @Override boolean isActive(BlockState state) { return state.getValue(com.brivitra.gigaremo.block.custom.Gigaremored_EBlock.ACTIVE); }
            @Override net.minecraft.world.level.block.Block brokenBlock() { return com.brivitra.gigaremo.block.ModBlocks.BROKEN_GIGAREMORED.get(); }
        };

        abstract boolean matchesBlock(Object block);
        abstract boolean isActive(BlockState state);
        abstract net.minecraft.world.level.block.Block brokenBlock();
    }
}
