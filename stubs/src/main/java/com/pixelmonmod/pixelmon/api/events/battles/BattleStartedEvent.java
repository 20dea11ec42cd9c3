// Stand-in for Pixelmon's BattleStartedEvent: only what the gigaremo mod looks up (Post and its battle).
package com.pixelmonmod.pixelmon.api.events.battles;

import com.pixelmonmod.pixelmon.battles.controller.BattleController;

import net.neoforged.bus.api.Event;

public class BattleStartedEvent extends Event {
    public final BattleController battle;

    public BattleStartedEvent(BattleController battle) {
        this.battle = battle;
    }

    /** Posted once the battle has started. */
    public static class Post extends BattleStartedEvent {
        public Post(BattleController battle) {
            super(battle);
        }
    }
}
