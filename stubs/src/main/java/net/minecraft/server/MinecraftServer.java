// Stand-in for Minecraft 1.21.1's MinecraftServer: its levels, players, commands and registry access.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();

    /**
     * Creates only the overworld and the nether, so getLevel for any other dimension, such as the
     * End, gives null.
     */
    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public RegistryAccess registryAccess() { return registryAccess; }

    /** Runs the task at once: the stand-in has one thread, which is the server thread. */
    public void execute(Runnable task) { task.run(); }

    /**
     * Reads a map filled only by setOpLevel, which Minecraft lacks; players never set get level 0.
     */
    public int getProfilePermissions(ServerPlayer player) { return opLevels.getOrDefault(player.getUUID(), 0); }
    public void setOpLevel(UUID player, int level) { opLevels.put(player, level); }
}
