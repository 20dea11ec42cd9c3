// Stand-in for NeoForge 21.1's PacketDistributor: encodes each payload with its registered StreamCodec, decodes
// it on the other side of the one JVM (like the integrated server) and calls its handler there.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = Minecraft.getInstance().player;
        // Only the local client receives: a payload for another player is silently dropped, where
        // NeoForge sends it over that player's connection.
        if (client == null || !client.getUUID().equals(player.getUUID())) return;
        deliver(payload, true, client);
        for (CustomPacketPayload p : payloads) deliver(p, true, client);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = Minecraft.getInstance().player;
        if (client == null) return;
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(client.getUUID());
        deliver(payload, false, player);
        for (CustomPacketPayload p : payloads) deliver(p, false, player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) throw new IllegalStateException("Payload not registered for this direction: " + payload.type().id());
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        reg.codec().encode(out, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) reg.codec().decode(new RegistryFriendlyByteBuf(out.array()));
        reg.handler().handle(decoded, new IPayloadContext() {
            @Override public Player player() { return receiver; }
            // Runs the task at once on this thread, where NeoForge queues it for the receiving
            // side's main thread.
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
