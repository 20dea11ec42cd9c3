// Stand-in for Pixelmon's PixelmonInteractionEvents: only CLOSE_DIALOGUE, in a registry the server's RegistryAccess sees.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.api.npc.interaction.event.InteractionEvent;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class PixelmonInteractionEvents {
    public static final ResourceKey<Registry<InteractionEvent>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("pixelmon", "interaction_events"));
    public static final Registry<InteractionEvent> REGISTRY = BuiltInRegistries.add(REGISTRY_KEY);

    public static final ResourceKey<InteractionEvent> CLOSE_DIALOGUE = register("close_dialogue");

    private PixelmonInteractionEvents() {}

    private static ResourceKey<InteractionEvent> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("pixelmon", name);
        Registry.register(REGISTRY, id, new InteractionEvent(id));
        return ResourceKey.create(REGISTRY_KEY, id);
    }
}
