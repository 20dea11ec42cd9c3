// Stand-in for Pixelmon's PokeBallRegistry: only what the gigaremo mod looks up (getPokeBall by name).
package com.pixelmonmod.pixelmon.api.pokemon.item.pokeball;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public final class PokeBallRegistry {
    /** The known balls by name; each has an item pixelmon:&lt;name&gt; in ItemRegistration. */
    public static final Map<String, PokeBall> BALLS = new LinkedHashMap<>();

    static {
        for (String name : new String[]{"poke_ball", "friend_ball", "love_ball", "heal_ball", "nest_ball", "safari_ball", "luxury_ball"}) {
            BALLS.put(name, new PokeBall(name));
        }
    }

    private PokeBallRegistry() {}

    /** Never null; its getValueUnsafe() is null for an unknown name. */
    public static Value getPokeBall(String name) {
        return new Value(BALLS.get(name.toLowerCase(Locale.ROOT)));
    }

    public static final class Value {
        @Nullable public final PokeBall ball;

        public Value(@Nullable PokeBall ball) {
            this.ball = ball;
        }

        @Nullable
        public PokeBall getValueUnsafe() { return ball; }
    }
}
