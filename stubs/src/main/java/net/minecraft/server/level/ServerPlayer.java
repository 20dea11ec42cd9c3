// Stand-in for Minecraft 1.21.1's ServerPlayer: a player on the server; what it is told is printed.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), null);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean hasPermissions(int level) { return server.getProfilePermissions(this) >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getName().getString(), server.getProfilePermissions(this));
    }

    @Override
    public void sendSystemMessage(Component component) {
        super.sendSystemMessage(component);
        // Also prints the text to standard output, which Minecraft's ServerPlayer does not.
        System.out.println(component.getString());
    }
}
