// Stand-in for Pixelmon's entity registration: only the pixelmon:pixelmon entity type.
package com.pixelmonmod.pixelmon.init.registry;

import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EntityRegistration {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "pixelmon");

    public static final DeferredHolder<EntityType<?>, EntityType<PixelmonEntity>> PIXELMON = ENTITY_TYPES.register("pixelmon",
            () -> EntityType.Builder.<PixelmonEntity>of(PixelmonEntity::new, MobCategory.CREATURE).build("pixelmon"));

    private EntityRegistration() {}
}
