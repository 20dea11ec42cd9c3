/*
 * Carries the outcome of a shop purchase: a success flag, a numeric code and the buyer's point
 * balance, written and read in that order. RangerShopTransactionPacket sends code 0 on success and
 * 1 on failure, with the balance read after the attempt, so after a failure it is the unchanged
 * balance.
 */
package com.brivitra.gigaremo.ranger.shop.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class RangerShopPurchaseResultPacket implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RangerShopPurchaseResultPacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("gigaremo", "ranger_shop_result"));

    private final boolean success;
    private final int code;
    private final int newBalance;

    public RangerShopPurchaseResultPacket(boolean success, int code, int newBalance) {
        this.success = success;
        this.code = code;
        this.newBalance = newBalance;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(success);
        buf.writeInt(code);
        buf.writeInt(newBalance);
    }

    public static RangerShopPurchaseResultPacket decode(RegistryFriendlyByteBuf buf) {
        boolean success = buf.readBoolean();
        int code = buf.readInt();
        int newBalance = buf.readInt();
        return new RangerShopPurchaseResultPacket(success, code, newBalance);
    }

    public static void handle(RangerShopPurchaseResultPacket packet, IPayloadContext ctx) {
        // The queued task is empty, so receiving this packet changes nothing on the client; handle
        // reads none of the three decoded values.
        ctx.enqueueWork(() -> {
            // nothing to do on the client
        });
    }
}
