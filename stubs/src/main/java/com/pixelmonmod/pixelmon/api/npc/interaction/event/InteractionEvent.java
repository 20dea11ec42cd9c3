// Stand-in for Pixelmon's NPC InteractionEvent: triggering it only records the context.
package com.pixelmonmod.pixelmon.api.npc.interaction.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.pixelmonmod.pixelmon.api.context.StoredContext;

import net.minecraft.resources.ResourceLocation;

public class InteractionEvent {
    public final ResourceLocation id;
    /** Every context this event was triggered with, in order. */
    public final List<StoredContext> triggered = new CopyOnWriteArrayList<>();

    public InteractionEvent(ResourceLocation id) {
        this.id = id;
    }

    public void trigger(StoredContext context) {
        triggered.add(context);
    }
}
