// Stand-in for NeoForge 21.1's ServerLifecycleHooks: the running server, set by the stand-in launcher.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /**
     * Nothing here ever clears it; NeoForge resets it when the server stops.
     */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
