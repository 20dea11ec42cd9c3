// Stand-in for Pixelmon's BattleStatsType: only what the gigaremo mod looks up.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

public enum BattleStatsType {
    SPEED
}
