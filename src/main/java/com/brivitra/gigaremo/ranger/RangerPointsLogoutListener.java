/*
 * Keeps each player's session in step with Ranger Point state: on login it sends the stored total
 * and available points to the client, and on logout it drops any enraged-Pokémon tracking held for
 * that player.
 */
package com.brivitra.gigaremo.ranger;

import com.brivitra.gigaremo.Gigaremo;
import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.shop.packet.RangerPointsSyncPacket;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class RangerPointsLogoutListener {

    private RangerPointsLogoutListener() {

    }
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Both handlers act only on server players and ignore any other entity.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }


        int total = RangerPointsManager.getTotal(player);
        int available = RangerPointsManager.getAvailable(player);
        // This explicit send covers login, since RangerPointsManager otherwise syncs only when
        // points are written.
        GigaremoNetwork.sendToPlayer(player, new RangerPointsSyncPacket(total, available));
    }


    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }


        if (RangerPointsBattleHandler.clearPlayerData(player.getUUID())) {
            Gigaremo.LOGGER.info("[Gigaremo Points] Cleared enraged Pokémon data for {} on logout.",
                    player.getName().getString());
        }
    }
}
