/*
 * Signals the end of a player's shop session. The payload has no fields, so encode writes nothing
 * and decode just builds a new instance. handle, run through the context's work queue, closes the
 * RangerShopSession belonging to the sending player.
 */
package com.brivitra.gigaremo.ranger.shop.packet;

import com.brivitra.gigaremo.Gigaremo;
import com.brivitra.gigaremo.ranger.shop.RangerShopSession;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class RangerShopClosePacket implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RangerShopClosePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("gigaremo", "ranger_shop_close"));

    public RangerShopClosePacket() {}

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
    }

    public static RangerShopClosePacket decode(RegistryFriendlyByteBuf buf) {
        return new RangerShopClosePacket();
    }

    public static void handle(RangerShopClosePacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            final Player playerObj = ctx.player();
            // Only a ServerPlayer has a session to close, so a null or non-server player ends the
            // task here with no effect.
            if (!(playerObj instanceof ServerPlayer player)) return;

            try {
                RangerShopSession.close(player);
            } catch (Throwable t) {
                Gigaremo.LOGGER.debug("[Gigaremo Shop] Error closing session for {}", player.getName().getString(), t);
            }
        });
    }
}
