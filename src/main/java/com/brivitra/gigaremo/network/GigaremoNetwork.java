/*
 * Registers five custom payloads under network version "1". Three go from server to client: points
 * sync, shop open and purchase result. Two go from client to server: transaction and close. Each
 * codec is built from the packet's own encode and decode method references, and each handler is
 * the packet's handle method. The two send helpers hand a payload to PacketDistributor.
 */
package com.brivitra.gigaremo.network;

import com.brivitra.gigaremo.ranger.shop.packet.RangerPointsSyncPacket;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopClosePacket;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopOpenPacket;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopPurchaseResultPacket;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopTransactionPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's five payloads, each with a StreamCodec over its own encode/decode and its own handle, and
 * sends them.
 */
public final class GigaremoNetwork {
    private GigaremoNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server compare this version string. Changing a payload's wire format without
        // changing it leaves the two sides disagreeing on the bytes.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(RangerPointsSyncPacket.TYPE,
                CustomPacketPayload.codec(RangerPointsSyncPacket::encode, RangerPointsSyncPacket::decode), RangerPointsSyncPacket::handle);
        registrar.playToClient(RangerShopOpenPacket.TYPE,
                CustomPacketPayload.codec(RangerShopOpenPacket::encode, RangerShopOpenPacket::decode), RangerShopOpenPacket::handle);
        registrar.playToClient(RangerShopPurchaseResultPacket.TYPE,
                CustomPacketPayload.codec(RangerShopPurchaseResultPacket::encode, RangerShopPurchaseResultPacket::decode), RangerShopPurchaseResultPacket::handle);
        registrar.playToServer(RangerShopTransactionPacket.TYPE,
                CustomPacketPayload.codec(RangerShopTransactionPacket::encode, RangerShopTransactionPacket::decode), RangerShopTransactionPacket::handle);
        registrar.playToServer(RangerShopClosePacket.TYPE,
                CustomPacketPayload.codec(RangerShopClosePacket::encode, RangerShopClosePacket::decode), RangerShopClosePacket::handle);
    }

    /**
     * Only the two playToServer payloads above have a handler on the server side.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Only the three playToClient payloads above have a handler on the client side.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
