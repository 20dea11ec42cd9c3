/*
 * Carries the shop's item list, where each entry is an id, an item stack and a cost, and on
 * handling opens a RangerShopScreen built from that list. The ids sent here are the ones
 * RangerShopTransactionPacket later sends back and resolves through RangerShopSession.getById.
 * Creating the screen is queued through the context so that it runs on the client's main thread.
 */
package com.brivitra.gigaremo.ranger.shop.packet;

import com.brivitra.gigaremo.client.screen.RangerShopScreen;
import com.brivitra.gigaremo.ranger.shop.RangerShopItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class RangerShopOpenPacket implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RangerShopOpenPacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("gigaremo", "ranger_shop_open"));

    /**
     * The field holds the list as passed in, without a copy; handle gives this same list to the
     * screen.
     */
    private final List<RangerShopItem> items;

    public RangerShopOpenPacket(List<RangerShopItem> items) {
        this.items = items;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Wire layout is a count followed by, per entry, id, the stack via ItemStack.STREAM_CODEC,
     * then cost; decode reads in that same order.
     */
    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeInt(items.size());
        for (RangerShopItem item : items) {
            buf.writeInt(item.id());
            ItemStack.STREAM_CODEC.encode(buf, item.stack());
            buf.writeInt(item.cost());
        }
    }

    public static RangerShopOpenPacket decode(RegistryFriendlyByteBuf buf) {
        // The count comes straight off the wire; a zero or negative value means the loop never
        // runs, which yields an empty list.
        int size = buf.readInt();
        List<RangerShopItem> items = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            int id = buf.readInt();
            // The stack is read between the two ints, as encode wrote it; reading in any other
            // order would take the cost from the stack's bytes.
            ItemStack stack = ItemStack.STREAM_CODEC.decode(buf);
            int cost = buf.readInt();

            items.add(new RangerShopItem(id, stack, cost));
        }

        return new RangerShopOpenPacket(items);
    }

    public static void handle(RangerShopOpenPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft.getInstance().setScreen(
                new RangerShopScreen(packet.items)
            );
        });
    }
}
