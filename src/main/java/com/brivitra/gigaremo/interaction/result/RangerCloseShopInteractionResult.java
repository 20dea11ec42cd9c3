/*
 * Closes a player's Ranger shop session when a Pixelmon interaction resolves. It reads the player
 * from the stored context by reflection and hands it to apply, which calls
 * RangerShopSession.close. Every failure, including Pixelmon being absent, is swallowed without
 * logging.
 */
package com.brivitra.gigaremo.interaction.result;

import com.brivitra.gigaremo.ranger.shop.RangerShopSession;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Pixelmon InteractionResult that closes the Ranger shop for the player.
 * Reflection-only; fails silently when Pixelmon is absent.
 */
public final class RangerCloseShopInteractionResult {
    public static Object TYPE; // assign the externally registered InteractionResultType here

    /**
     * The optional unused flag defaults to false and is discarded on decode; encoding always
     * writes false, so any configured value does not survive a round trip.
     */
    public static final MapCodec<RangerCloseShopInteractionResult> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Codec.BOOL.optionalFieldOf("unused", false).forGetter(r -> false)
            ).apply(instance, unused -> new RangerCloseShopInteractionResult()));

    public void handle(Object storedContext) {
        try {
            if (storedContext == null) return;
            Class<?> storedContextClass = Class.forName("com.pixelmonmod.pixelmon.api.context.StoredContext");
            Class<?> contextKeysClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKeys");
            Class<?> contextKeyClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKey");
            Object playerKey = contextKeysClass.getField("PLAYER").get(null);
            // Returns null when the context has no player, which the instanceof check below treats
            // as nothing to do.
            Object playerObj = storedContextClass.getMethod("getNullableContext", contextKeyClass).invoke(storedContext, playerKey);
            if (playerObj instanceof net.minecraft.server.level.ServerPlayer player) {
                apply(player);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Can be called directly with a player, skipping the context lookup; exceptions from close are
     * dropped.
     */
    public void apply(ServerPlayer player) {
        try {
            RangerShopSession.close(player);
        } catch (Throwable ignored) {}
    }

    public Object type() { return TYPE; }
    public com.mojang.serialization.MapCodec<?> codec() { return CODEC; }
    public boolean canExecute(Object storedContext) { return true; }
    public Object fill(Object other) { return this; }
    public List<Class<?>> inputTypes() { return List.of(); }
}
