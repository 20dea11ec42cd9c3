/*
 * Declares sixteen armour items, four pieces for each of four tiers, through one DeferredRegister
 * in the gigaremo namespace. The Gigaremo constructor attaches ITEMS to the mod bus, and only then
 * do the suppliers build the ArmorItems. Each field is a handle that resolves once registration
 * has run.
 */
package com.brivitra.gigaremo.item;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The ranger armour the Ranger shop sells, one set per tier; ModBlocks adds its block items to ITEMS as well.
 */
public class ModItems {
    /**
     * This namespace is a literal and must match Gigaremo.MODID. A name such as t1_ranger_helmet
     * becomes the id gigaremo:t1_ranger_helmet.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("gigaremo");

    /**
     * Tiers map to vanilla materials: T1 chain, T2 iron, T3A and T3B both diamond. T3A and T3B
     * therefore differ only in their ids, not in armour values.
     */
    public static final DeferredItem<ArmorItem> T1_RANGER_HELMET = armor("t1_ranger_helmet", ArmorMaterials.CHAIN, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> T1_RANGER_CHESTPLATE = armor("t1_ranger_chestplate", ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> T1_RANGER_LEGGINGS = armor("t1_ranger_leggings", ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> T1_RANGER_BOOTS = armor("t1_ranger_boots", ArmorMaterials.CHAIN, ArmorItem.Type.BOOTS);

    public static final DeferredItem<ArmorItem> T2_RANGER_HELMET = armor("t2_ranger_helmet", ArmorMaterials.IRON, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> T2_RANGER_CHESTPLATE = armor("t2_ranger_chestplate", ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> T2_RANGER_LEGGINGS = armor("t2_ranger_leggings", ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> T2_RANGER_BOOTS = armor("t2_ranger_boots", ArmorMaterials.IRON, ArmorItem.Type.BOOTS);

    public static final DeferredItem<ArmorItem> T3A_RANGER_HELMET = armor("t3a_ranger_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> T3A_RANGER_CHESTPLATE = armor("t3a_ranger_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> T3A_RANGER_LEGGINGS = armor("t3a_ranger_leggings", ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> T3A_RANGER_BOOTS = armor("t3a_ranger_boots", ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);

    public static final DeferredItem<ArmorItem> T3B_RANGER_HELMET = armor("t3b_ranger_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> T3B_RANGER_CHESTPLATE = armor("t3b_ranger_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> T3B_RANGER_LEGGINGS = armor("t3b_ranger_leggings", ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> T3B_RANGER_BOOTS = armor("t3b_ranger_boots", ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);

    private static DeferredItem<ArmorItem> armor(String name, Holder<ArmorMaterial> material, ArmorItem.Type type) {
        // The lambda puts off building the ArmorItem until registration. Each item gets fresh
        // default Item.Properties, so stack size and durability come from the material and the
        // piece type.
        return ITEMS.register(name, () -> new ArmorItem(material, type, new Item.Properties()));
    }
}
