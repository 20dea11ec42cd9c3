// Stand-in for Pixelmon's ForceEndBattleEvent: only what the gigaremo mod looks up (the player).
package com.pixelmonmod.pixelmon.api.events.battles;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class ForceEndBattleEvent extends Event {
    public final ServerPlayer player;

    public ForceEndBattleEvent(ServerPlayer player) {
        this.player = player;
    }
}
