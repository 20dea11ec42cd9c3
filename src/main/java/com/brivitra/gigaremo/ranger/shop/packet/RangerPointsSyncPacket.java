/*
 * Carries a pair of point counts, a total and an available amount, to the client, where handle
 * stores them in ClientRangerData. The store is queued through the context instead of running on
 * the network thread.
 */
package com.brivitra.gigaremo.ranger.shop.packet;

import com.brivitra.gigaremo.client.ClientRangerData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class RangerPointsSyncPacket implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RangerPointsSyncPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("gigaremo", "ranger_points_sync"));

    private final int total;
    private final int available;

    public RangerPointsSyncPacket(int total, int available) {
        this.total = total;
        this.available = available;
    }

    public int total() { return total; }
    public int available() { return available; }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        // Field order here is the wire contract, and decode must read in the same order; swapping
        // only one side would exchange the two values.
        buf.writeInt(total);
        buf.writeInt(available);
    }

    public static RangerPointsSyncPacket decode(RegistryFriendlyByteBuf buf) {
        int total = buf.readInt();
        int available = buf.readInt();
        return new RangerPointsSyncPacket(total, available);
    }

    public static void handle(RangerPointsSyncPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientRangerData.set(pkt.total(), pkt.available()));
    }
}
