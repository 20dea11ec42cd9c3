// Stand-in for Pixelmon's main mod class: its event bus and the registers it adds to the mod bus.
package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.init.registry.EntityRegistration;
import com.pixelmonmod.pixelmon.init.registry.ItemRegistration;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("pixelmon")
public class Pixelmon {
    public static final String MODID = "pixelmon";
    /** Pixelmon's own bus: battles, captures and move skills post their events here. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    public Pixelmon(IEventBus modEventBus, ModContainer container) {
        ItemRegistration.ITEMS.register(modEventBus);
        EntityRegistration.ENTITY_TYPES.register(modEventBus);
    }
}
