// Stand-in for Pixelmon's PokeBall: a ball type, named like its item (pixelmon:<name>).
package com.pixelmonmod.pixelmon.api.pokemon.item.pokeball;

public class PokeBall {
    public final String name;

    public PokeBall(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override public String toString() { return "PokeBall[" + name + "]"; }
}
