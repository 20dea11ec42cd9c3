// Stand-in for Pixelmon's BattleEndEvent: only what the gigaremo mod looks up (the battle).
package com.pixelmonmod.pixelmon.api.events.battles;

import com.pixelmonmod.pixelmon.battles.controller.BattleController;

import net.neoforged.bus.api.Event;

public class BattleEndEvent extends Event {
    public final BattleController battle;

    public BattleEndEvent(BattleController battle) {
        this.battle = battle;
    }
}
