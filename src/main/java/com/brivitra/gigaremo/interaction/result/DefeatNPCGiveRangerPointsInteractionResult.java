/*
 * Awards a set number of Ranger Points when a Pixelmon interaction resolves. handle pulls the
 * player out of the stored context by reflection, adds the points through RangerPointsManager,
 * then sends the new total and available counts to that player's client. The codec reads the
 * amount from the ranger_points key. type, codec, canExecute, fill and inputTypes mirror an
 * interaction-result contract as plain methods.
 */
package com.brivitra.gigaremo.interaction.result;

import com.brivitra.gigaremo.Gigaremo;
import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.brivitra.gigaremo.ranger.shop.packet.RangerPointsSyncPacket;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * A custom InteractionResult that awards Ranger Points to the player from a Pixelmon NPC interaction.
 * Implemented reflectively to avoid a compile-time dependency on the Pixelmon API.
 */
public final class DefeatNPCGiveRangerPointsInteractionResult {
    /**
     * Stays null until assigned elsewhere; type() returns it as-is.
     */
    public static Object TYPE; // registered externally

    /**
     * Accepts any int, including zero or negative, and passes it to the constructor unchecked.
     */
    public static final MapCodec<DefeatNPCGiveRangerPointsInteractionResult> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("ranger_points").forGetter(DefeatNPCGiveRangerPointsInteractionResult::points)
    ).apply(instance, DefeatNPCGiveRangerPointsInteractionResult::new));

    private final int points;

    public DefeatNPCGiveRangerPointsInteractionResult(int points) {
        this.points = points;
    }

    public int points() {
        return points;
    }

    public void handle(Object storedContext) {
        try {
            if (storedContext == null) return;

            // StoredContext -> player
            Class<?> storedContextClass = Class.forName("com.pixelmonmod.pixelmon.api.context.StoredContext");
            Class<?> contextKeysClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKeys");
            Class<?> contextKeyClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKey");

            // PLAYER is a static field, so get is called with a null receiver.
            Object playerKey = contextKeysClass.getField("PLAYER").get(null);
            Method getNullableContext = storedContextClass.getMethod("getNullableContext", contextKeyClass);
            Object playerObj = getNullableContext.invoke(storedContext, playerKey);

            if (!(playerObj instanceof ServerPlayer player)) {
                return;
            }

            // Award Ranger points and sync
            RangerPointsManager.addRangerPoints(player, points);
            // Totals are read after adding so the sync packet carries the post-award values.
            int total = RangerPointsManager.getTotal(player);
            int available = RangerPointsManager.getAvailable(player);
            GigaremoNetwork.sendToPlayer(player, new RangerPointsSyncPacket(total, available));

            Gigaremo.LOGGER.info("[Gigaremo NPC RP] Awarded {} Ranger Points to {} via NPC preset interaction.", points, player.getName().getString());

        } catch (ClassNotFoundException ignored) {
            // Pixelmon not present
        } catch (Throwable t) {
            // Reflection failures and errors from the points manager or network all land here and
            // are logged, never rethrown, so the caller carries on.
            Gigaremo.LOGGER.error("[Gigaremo NPC RP] Error handling DefeatNPCGiveRangerPointsInteractionResult", t);
        }
    }

    public Object type() { return TYPE; }
    public MapCodec<?> codec() { return CODEC; }
    /**
     * Always executable and never merges with another result; it declares no input types.
     */
    public boolean canExecute(Object storedContext) { return true; }
    public Object fill(Object other) { return this; }
    public List<Class<?>> inputTypes() { return List.of(); }
}
