/*
 * Handles a client's request to buy some quantity of one shop item. handle, queued on the context,
 * looks up the player's open RangerShopSession and resolves the item id within it. It then checks
 * the quantity and price against the available points from RangerPointsManager, deducts the cost
 * and hands over a copy of the item. A RangerShopPurchaseResultPacket reports the outcome and the
 * remaining balance, except when there is no session or no matching item; then the handler returns
 * without any reply.
 */
package com.brivitra.gigaremo.ranger.shop.packet;

import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.brivitra.gigaremo.ranger.shop.RangerShopItem;
import com.brivitra.gigaremo.ranger.shop.RangerShopSession;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class RangerShopTransactionPacket implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RangerShopTransactionPacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("gigaremo", "ranger_shop_transaction"));

    private final int itemId;
    private final int quantity;

    public RangerShopTransactionPacket(int itemId, int quantity) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeInt(itemId);
        buf.writeInt(quantity);
    }

    public static RangerShopTransactionPacket decode(RegistryFriendlyByteBuf buf) {
        return new RangerShopTransactionPacket(buf.readInt(), buf.readInt());
    }

    public static void handle(RangerShopTransactionPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;

            RangerShopSession session = RangerShopSession.get(player);
            if (session == null) return;

            RangerShopItem item = session.getById(packet.itemId);
            if (item == null) return;

            int costPer = item.cost();
            // Multiplying in long keeps large products from wrapping: a cost of 2,000,000,000
            // times a quantity of 2 gives 4,000,000,000, which an int could not hold and which
            // then fails the balance check.
            long totalCost = (long) costPer * packet.quantity;
            int available = RangerPointsManager.getAvailable(player);

            // quantity comes from the client and must be positive and fit in a single stack
            boolean success = packet.quantity > 0
                && packet.quantity <= item.stack().getMaxStackSize()
                && totalCost >= 0
                && available >= totalCost;
            if (success) {
                // 1) deduct
                RangerPointsManager.setAvailable(player, (int) (available - totalCost));

                // 2) give item
                ItemStack give = item.stack().copy();
                give.setCount(packet.quantity);
                boolean added = player.getInventory().add(give);
                if (!added) {
                    // drop at feet if inventory full
                    player.drop(give, false);
                }
            }

            // send result
            GigaremoNetwork.sendToPlayer(player, new RangerShopPurchaseResultPacket(
                success,
                success ? 0 : 1, // simple codes: 0=ok, 1=failed
                RangerPointsManager.getAvailable(player)
            ));
        });
    }
}
