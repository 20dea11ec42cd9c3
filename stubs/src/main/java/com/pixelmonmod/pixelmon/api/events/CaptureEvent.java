// Stand-in for Pixelmon's CaptureEvent: only what the gigaremo mod looks up (SuccessfulCapture's player, pokemon).
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class CaptureEvent extends Event {
    public final ServerPlayer player;

    public CaptureEvent(ServerPlayer player) {
        this.player = player;
    }

    /** Posted when a ball catches the Pokémon. */
    public static class SuccessfulCapture extends CaptureEvent {
        public final Pokemon pokemon;

        public SuccessfulCapture(ServerPlayer player, Pokemon pokemon) {
            super(player);
            this.pokemon = pokemon;
        }
    }
}
