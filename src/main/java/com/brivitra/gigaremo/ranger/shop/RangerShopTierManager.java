package com.brivitra.gigaremo.ranger.shop;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.ranger.RangerPointsManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Builds the item stock shown to a player based on their total Ranger points.
 */
public final class RangerShopTierManager {

    private RangerShopTierManager() {}

    /**
     * Returns an empty list for a null player but null when points are at or below the refuse
     * threshold, so callers can tell "no player" from "refused".
     */
    public static List<RangerShopItem> getStockFor(ServerPlayer player) {
        if (player == null) return List.of();

        int total = RangerPointsManager.getTotal(player);
        if (total <= Config.RANGER_TIER_REFUSE_BELOW.get()) {
            return null;
        }

        // A player gets every tier up to their own, for example tier 3 sees tiers 1, 2 and 3
        // combined.
        int tier = tierForTotal(total);
        List<RangerShopItem> combined = new ArrayList<>();
        for (int t = 1; t <= tier; t++) {
            List<RangerShopItem> tierItems = RangerShopStock.getTier(t);
            if (tierItems == null || tierItems.isEmpty()) continue;
            combined.addAll(tierItems);
        }
        // Sorting by id interleaves tiers, so a tier two armour piece at 66 follows tier one items
        // at 42.
        combined.sort(Comparator.comparingInt(RangerShopItem::id));
        return combined;
    }

    /**
     * Totals above the refuse threshold but under tier one's minimum count as tier one, as in the
     * Ranger dialogue.
     */
    private static int tierForTotal(int total) {
        int refuse = Config.RANGER_TIER_REFUSE_BELOW.get();
        int t1 = Config.RANGER_TIER1_MIN.get();
        int t2 = Config.RANGER_TIER2_MIN.get();
        int t3 = Config.RANGER_TIER3_MIN.get();
        int t4 = Config.RANGER_TIER4_MIN.get();
        if (total <= refuse) {
            return refuse;
        }
        // Checked from highest down so a total meeting several minimums gets the highest tier.
        if (total >= t4) return 4;
        if (total >= t3) return 3;
        if (total >= t2) return 2;
        if (total >= t1) return 1;
        return 1;
    }
}
