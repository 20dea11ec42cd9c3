// Stand-in for Pixelmon's WildPixelmonParticipant: only what the gigaremo mod looks up (controlledPokemon, inherited).
package com.pixelmonmod.pixelmon.battles.controller.participants;

public class WildPixelmonParticipant extends BattleParticipant {
    public WildPixelmonParticipant(PixelmonWrapper... controlled) {
        super(controlled);
    }
}
