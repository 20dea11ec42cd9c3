// Stand-in for Minecraft 1.21.1's EntitySelector: a player name, @a, @s or @p.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) { this.text = text; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> out = new ArrayList<>();
        switch (text) {
            case "@a" -> out.addAll(online);
            case "@s" -> { if (source.getPlayer() != null) out.add(source.getPlayer()); }
            // @p is the source's own player, else the first one online, not the player nearest the
            // source's position as in the game.
            case "@p" -> { if (source.getPlayer() != null) out.add(source.getPlayer()); else if (!online.isEmpty()) out.add(online.get(0)); }
            default -> { ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(text); if (p != null) out.add(p); }
        }
        if (out.isEmpty()) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return out;
    }
}
