// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's copy of the logged-in player, sharing its inventory as
// the integrated server does.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, Player serverPlayer) {
        super(level, serverPlayer.getName().getString(), serverPlayer.getUUID(), serverPlayer.getInventory());
    }
}
