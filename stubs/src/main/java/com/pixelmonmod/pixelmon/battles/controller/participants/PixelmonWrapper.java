// Stand-in for Pixelmon's PixelmonWrapper: only what the gigaremo mod looks up (entity, level, UUID).
package com.pixelmonmod.pixelmon.battles.controller.participants;

import java.util.UUID;

import javax.annotation.Nullable;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

public class PixelmonWrapper {
    public final Pokemon pokemon;
    @Nullable
    public final PixelmonEntity entity;

    public PixelmonWrapper(Pokemon pokemon, @Nullable PixelmonEntity entity) {
        this.pokemon = pokemon;
        this.entity = entity;
    }

    /** Wraps a Pokémon entity in battle, with its own Pokemon. */
    public PixelmonWrapper(PixelmonEntity entity) {
        this(entity.getPokemon(), entity);
    }

    @Nullable
    public PixelmonEntity getEntity() { return entity; }

    public int getPokemonLevelNum() { return pokemon.getLevel(); }

    public UUID getPokemonUUID() { return pokemon.getUUID(); }
}
