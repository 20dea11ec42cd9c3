// Stand-in for Minecraft 1.21.1's Items: the vanilla items the gigaremo mod's checks use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    public static final Item WATER_BUCKET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("water_bucket"),
            new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));

    private Items() {}
}
