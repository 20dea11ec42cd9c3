/*
 * Stores each player's Ranger Points as two ints in a gigaremo compound inside the player's
 * persistent NBT: a lifetime total and a spendable available amount. Each write keeps available
 * between zero and the non-negative total, then sends both values to the client.
 */
package com.brivitra.gigaremo.ranger;

import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.shop.packet.RangerPointsSyncPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class RangerPointsManager {
    private static final String ROOT_KEY = "gigaremo";
    private static final String TAG_TOTAL = "RangerPointsTotal";
    private static final String TAG_AVAILABLE = "RangerPointsAvailable";

    private RangerPointsManager() {
    }

    /**
     * getCompound returns an empty compound when the key is absent, so it is attached here once;
     * without the put, writes to a fresh root would be lost.
     */
    private static CompoundTag getRoot(ServerPlayer player) {
        CompoundTag root = player.getPersistentData().getCompound(ROOT_KEY);
        if (!player.getPersistentData().contains(ROOT_KEY)) {
            player.getPersistentData().put(ROOT_KEY, root);
        }
        return root;
    }

    public static int getTotal(ServerPlayer player) {
        return getRoot(player).getInt(TAG_TOTAL);
    }

    public static int getAvailable(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        int total = root.getInt(TAG_TOTAL);
        int available = root.getInt(TAG_AVAILABLE);
        if (available < 0) {
            available = 0;
        }
        // Available is clamped on read as well, so a stored value outside zero to total is never
        // reported.
        if (available > Math.max(0, total)) {
            available = Math.max(0, total);
        }
        return available;
    }

    public static void addRangerPoints(ServerPlayer player, int amount) {
        CompoundTag root = getRoot(player);
        int oldTotal = root.getInt(TAG_TOTAL);
        int oldAvailable = root.getInt(TAG_AVAILABLE);

        int newTotal = oldTotal + amount;
        root.putInt(TAG_TOTAL, newTotal);

        // Only the gain above the previous non-negative total becomes spendable
        int newAvailable = oldAvailable;
        // Example: an old total of -10 plus 30 gives 20 and adds 20 to available. An old total of
        // 50 minus 20 gives 30, leaves available as it was, and the clamp below then caps it at
        // 30.
        if (newTotal > 0) {
            int oldPositive = Math.max(0, oldTotal);
            int deltaPositive = newTotal - oldPositive;
            if (deltaPositive > 0) {
                newAvailable = Math.max(0, oldAvailable + deltaPositive);
            }
        }

        if (newAvailable < 0) {
            newAvailable = 0;
        }
        if (newAvailable > Math.max(0, newTotal)) {
            newAvailable = Math.max(0, newTotal);
        }

        root.putInt(TAG_AVAILABLE, newAvailable);
        sync(player);
    }

    public static void setTotal(ServerPlayer player, int value) {
        CompoundTag root = getRoot(player);
        root.putInt(TAG_TOTAL, value);

        int available = root.getInt(TAG_AVAILABLE);
        // Lowering the total trims available to match, while raising it leaves available
        // unchanged.
        if (available > Math.max(0, value)) {
            available = Math.max(0, value);
        }
        if (available < 0) {
            available = 0;
        }
        root.putInt(TAG_AVAILABLE, available);
        sync(player);
    }

    public static void setAvailable(ServerPlayer player, int value) {
        CompoundTag root = getRoot(player);
        int total = root.getInt(TAG_TOTAL);
        int available = Math.max(0, value);
        // Raising available above the total lifts the total with it; for example, a total of 10
        // and a value of 15 store 15 for both.
        if (available > Math.max(0, total)) {
            total = available;
            root.putInt(TAG_TOTAL, total);
        }
        root.putInt(TAG_AVAILABLE, available);
        sync(player);
    }

    private static void sync(ServerPlayer player) {
        // Reads back through getAvailable so the client receives the clamped value.
        int total = getTotal(player);
        int available = getAvailable(player);
        GigaremoNetwork.sendToPlayer(player, new RangerPointsSyncPacket(total, available));
    }
}
