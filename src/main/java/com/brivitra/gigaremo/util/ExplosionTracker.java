/*
 * Records, per server level, the positions an explosion affected and the time it went off, and
 * answers whether a position was hit within the last TTL milliseconds. Each query prunes that
 * level's expired entries first, so old positions are only removed when queries happen.
 */
package com.brivitra.gigaremo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Keeps track of blocks that were recently affected by explosions, per level.
 */
public class ExplosionTracker {

    /**
     * Levels are weak keys, so a level that is no longer referenced anywhere else can be dropped
     * together with its map.
     */
    private static final Map<ServerLevel, Map<BlockPos, Long>> EXPLOSIONS = new WeakHashMap<>();
    private static final long TTL = 1000; // 1 second

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            long now = System.currentTimeMillis();
            Map<BlockPos, Long> map = EXPLOSIONS.computeIfAbsent(serverLevel, l -> new HashMap<>());
            for (BlockPos pos : event.getAffectedBlocks()) {
                // Storing an immutable copy keeps a mutable position from changing after it
                // becomes a key, which would break later lookups.
                map.put(pos.immutable(), now);
            }
        }
    }


    // --- query -------------------------------------------------------------

    public static boolean wasRecentlyExploded(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Long> map = EXPLOSIONS.get(level);
        if (map == null) return false;

        long now = System.currentTimeMillis();
        // clean up outdated entries
        map.entrySet().removeIf(e -> now - e.getValue() > TTL);

        Long time = map.get(pos);
        // Example with TTL 1000: a block hit at 5000 ms is reported at 5800 and at 6000, but by
        // 6001 its entry has been pruned above and the result is false.
        return time != null && (now - time) <= TTL;
    }
}
