// Stand-in for Pixelmon's BattleController: only what the gigaremo mod looks up (its participants).
package com.pixelmonmod.pixelmon.battles.controller;

import java.util.ArrayList;
import java.util.List;

import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;

public class BattleController {
    public final List<BattleParticipant> participants = new ArrayList<>();

    public BattleController(BattleParticipant... participants) {
        this.participants.addAll(List.of(participants));
    }
}
