/*
 * Holds the mod's deferred effect registry under the gigaremo namespace and registers the enraged
 * effect in it. register must be called with the mod event bus so the holder gets bound.
 */
package com.brivitra.gigaremo.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "gigaremo");

    public static final DeferredHolder<MobEffect, EnragedEffect> ENRAGED =
            EFFECTS.register("enraged", EnragedEffect::new);

    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
