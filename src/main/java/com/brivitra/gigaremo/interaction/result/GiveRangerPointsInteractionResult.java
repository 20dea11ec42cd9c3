/*
 * Grants Ranger Points when Pixelmon resolves an interaction, following the same path as
 * DefeatNPCGiveRangerPointsInteractionResult. It resolves the player from the stored context by
 * reflection, adds the points, reads back total and available, and pushes both to the client in
 * one sync packet. Only the JSON key, points, and the log prefix differ. A missing Pixelmon
 * install is swallowed quietly, while any other failure is logged.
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
 * InteractionResult that grants Ranger Points when Pixelmon processes results.
 * Uses reflection to avoid hard-linking Pixelmon API.
 */
public final class GiveRangerPointsInteractionResult {
    /**
     * Null until set externally; returned unchanged by type().
     */
    public static Object TYPE; // registered externally

    /**
     * The amount is required under the key points and is not range-checked.
     */
    public static final MapCodec<GiveRangerPointsInteractionResult> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("points").forGetter(GiveRangerPointsInteractionResult::points)
    ).apply(instance, GiveRangerPointsInteractionResult::new));

    private final int points;

    public GiveRangerPointsInteractionResult(int points) {
        this.points = points;
    }

    public int points() {
        return points;
    }

    public void handle(Object storedContext) {
        try {
            // A null context gives no player to credit, so nothing is awarded.
            if (storedContext == null) return;

            // storedContext.getNullableContext(ContextKeys.PLAYER)
            Class<?> storedContextClass = Class.forName("com.pixelmonmod.pixelmon.api.context.StoredContext");
            Class<?> contextKeysClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKeys");
            Class<?> contextKeyClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKey");

            Object playerKey = contextKeysClass.getField("PLAYER").get(null);
            Method getNullableContext = storedContextClass.getMethod("getNullableContext", contextKeyClass);
            Object playerObj = getNullableContext.invoke(storedContext, playerKey);

            // Also covers a null result from getNullableContext and non-server players; in that
            // case no points change.
            if (!(playerObj instanceof ServerPlayer player)) return;

            // Award Ranger points and sync
            RangerPointsManager.addRangerPoints(player, points);
            // Read after the add so the client sees the updated counts.
            int total = RangerPointsManager.getTotal(player);
            int available = RangerPointsManager.getAvailable(player);
            GigaremoNetwork.sendToPlayer(player, new RangerPointsSyncPacket(total, available));

            Gigaremo.LOGGER.info("[Gigaremo RP] Awarded {} Ranger Points to {}", points, player.getName().getString());

        } catch (ClassNotFoundException ignored) {
            // Pixelmon not present
        } catch (Throwable t) {
            // Logged with the stack trace; the exception does not propagate to the caller.
            Gigaremo.LOGGER.error("[Gigaremo RP] Error handling GiveRangerPointsInteractionResult", t);
        }
    }

    public Object type() { return TYPE; }
    public MapCodec<?> codec() { return CODEC; }
    public boolean canExecute(Object storedContext) { return true; }
    public Object fill(Object other) { return this; }
    public List<Class<?>> inputTypes() { return List.of(); }
}
