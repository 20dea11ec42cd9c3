// Stand-in for Pixelmon's PokeBallItem: the item of one ball, and stacks of a ball by its item id.
package com.pixelmonmod.pixelmon.items;

import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PokeBallItem extends Item {
    public final PokeBall ball;

    public PokeBallItem(PokeBall ball) {
        super(new Item.Properties());
        this.ball = ball;
    }

    /** A stack of the registered item pixelmon:&lt;ball name&gt;; empty if that item is not registered. */
    public static ItemStack of(PokeBall ball, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("pixelmon", ball.name));
        return item == null ? ItemStack.EMPTY : new ItemStack(item, count);
    }
}
