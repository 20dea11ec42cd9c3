/*
 * Pairs a shop id and a point cost with the ItemStack sold under that id.
 */
package com.brivitra.gigaremo.ranger.shop;

import net.minecraft.world.item.ItemStack;

public record RangerShopItem(int id, ItemStack stack, int cost) {
}
