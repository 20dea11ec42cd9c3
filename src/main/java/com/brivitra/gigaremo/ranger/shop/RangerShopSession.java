/*
 * Keeps at most one shop session per server player in a static concurrent map. open replaces any
 * session already stored for that player, get returns null when none is open, and close removes
 * the entry.
 */
package com.brivitra.gigaremo.ranger.shop;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class RangerShopSession {

    private static final Map<ServerPlayer, RangerShopSession> ACTIVE = new ConcurrentHashMap<>();

    private final List<RangerShopItem> items;

    public RangerShopSession(List<RangerShopItem> items) {
        this.items = items;
    }

    public List<RangerShopItem> items() {
        return items;
    }

    /**
     * Scans the list in order and returns the first item with the id, or null when no item
     * matches.
     */
    public RangerShopItem getById(int id) {
        return items.stream()
                .filter(i -> i.id() == id)
                .findFirst()
                .orElse(null);
    }

    public static void open(ServerPlayer player, RangerShopSession session) {
        ACTIVE.put(player, session);
    }

    public static RangerShopSession get(ServerPlayer player) {
        return ACTIVE.get(player);
    }

    public static void close(ServerPlayer player) {
        ACTIVE.remove(player);
    }
}
