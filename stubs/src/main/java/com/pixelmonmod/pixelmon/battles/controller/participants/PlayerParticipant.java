// Stand-in for Pixelmon's PlayerParticipant: only what the gigaremo mod looks up (the player).
package com.pixelmonmod.pixelmon.battles.controller.participants;

import net.minecraft.server.level.ServerPlayer;

public class PlayerParticipant extends BattleParticipant {
    public final ServerPlayer player;

    public PlayerParticipant(ServerPlayer player, PixelmonWrapper... controlled) {
        super(controlled);
        this.player = player;
    }
}
