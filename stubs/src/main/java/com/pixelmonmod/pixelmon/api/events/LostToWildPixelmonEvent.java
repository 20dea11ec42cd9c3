// Stand-in for Pixelmon's LostToWildPixelmonEvent: only what the gigaremo mod looks up (the player).
package com.pixelmonmod.pixelmon.api.events;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class LostToWildPixelmonEvent extends Event {
    public final ServerPlayer player;

    public LostToWildPixelmonEvent(ServerPlayer player) {
        this.player = player;
    }
}
