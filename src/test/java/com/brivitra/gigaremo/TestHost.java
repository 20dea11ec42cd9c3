package com.brivitra.gigaremo;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.ModConfigSpec;
import standin.StandInHost;

/** The one stand-in server of the test JVM, started as the game starts it, and ways to act on it. */
public final class TestHost {
    /**
     * Cached so the second player logs in only once per JVM.
     */
    private static ServerPlayer scout;

    private TestHost() {}

    public static MinecraftServer server() { return StandInHost.start(); }

    public static ServerLevel level() { return server().overworld(); }

    /** The op-4 player the host logged in; the client follows this player. */
    public static ServerPlayer ranger() { return server().getPlayerList().getPlayers().get(0); }

    /** A second player without op rights. */
    public static ServerPlayer scout() {
        if (scout == null) scout = StandInHost.login("Scout", 0);
        return scout;
    }

    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("gigaremo", path); }

    /** Runs a command as the player types it; returns the command's result. */
    public static int run(ServerPlayer player, String command) throws CommandSyntaxException {
        return server().getCommands().getDispatcher().execute(command, player.createCommandSourceStack());
    }

    public static String lastMessage(ServerPlayer player) {
        // Throws if the player has received no messages yet.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    /** Sets every setting back to its default and clears the player's points. */
    public static void reset(ServerPlayer... players) {
        // Settings persist across tests on the shared server, so each test starts from the
        // defaults.
        for (ModConfigSpec.ConfigValue<?> value : Config.SPEC.getValues()) reset(value);
        // Ranger Points live under the "gigaremo" tag of the persistent data.
        for (ServerPlayer p : players) p.getPersistentData().remove("gigaremo");
    }

    /**
     * The type parameter captures the wildcard, so set accepts getDefault's value.
     */
    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) { value.set(value.getDefault()); }
}
