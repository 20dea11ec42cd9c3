// Stand-in for Pixelmon's PixelmonRegistry: only the interaction result type registry the gigaremo mod registers into.
package com.pixelmonmod.pixelmon.init.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResultType;

import net.minecraft.resources.ResourceLocation;

public final class PixelmonRegistry {
    private static final InteractionResultTypes INTERACTION_RESULT_TYPES = new InteractionResultTypes();

    private PixelmonRegistry() {}

    public static InteractionResultTypes getInteractionResultTypes() { return INTERACTION_RESULT_TYPES; }

    /** Id to InteractionResultType; register() is its only public method of that name. */
    public static final class InteractionResultTypes {
        public final Map<ResourceLocation, InteractionResultType<?>> entries = new LinkedHashMap<>();

        public void register(ResourceLocation id, InteractionResultType<?> value) {
            if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate interaction result type " + id);
        }

        @Nullable
        public InteractionResultType<?> get(ResourceLocation id) { return entries.get(id); }
    }
}
