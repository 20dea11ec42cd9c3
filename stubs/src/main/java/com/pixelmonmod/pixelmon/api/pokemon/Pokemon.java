// Stand-in for Pixelmon's Pokemon: only what the gigaremo mod looks up (UUID, level, speed stat).
package com.pixelmonmod.pixelmon.api.pokemon;

import java.util.UUID;

import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;

public class Pokemon {
    public UUID uuid;
    public int level;
    /** What getStat(SPEED) returns. */
    public int speed;

    public Pokemon(UUID uuid, int level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID getUUID() { return uuid; }

    public int getLevel() { return level; }

    /**
     * Every stat but SPEED gives 0 in this stub, unlike Pixelmon, which computes each stat.
     */
    public int getStat(BattleStatsType type) { return type == BattleStatsType.SPEED ? speed : 0; }
}
