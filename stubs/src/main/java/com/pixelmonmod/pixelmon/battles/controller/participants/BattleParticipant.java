// Stand-in for Pixelmon's BattleParticipant: only what the gigaremo mod looks up (the Pokémon it controls).
package com.pixelmonmod.pixelmon.battles.controller.participants;

import java.util.ArrayList;
import java.util.List;

public abstract class BattleParticipant {
    public final List<PixelmonWrapper> controlledPokemon = new ArrayList<>();

    protected BattleParticipant(PixelmonWrapper... controlled) {
        controlledPokemon.addAll(List.of(controlled));
    }
}
