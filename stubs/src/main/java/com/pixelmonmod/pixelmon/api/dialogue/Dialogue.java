// Stand-in for Pixelmon's Dialogue: the box open on a player's screen, and closing it.
package com.pixelmonmod.pixelmon.api.dialogue;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Dialogue {
    /** The dialogue open on each player's screen, by player UUID. */
    public static final Map<UUID, Dialogue> OPEN = new ConcurrentHashMap<>();

    public final ServerPlayer player;
    @Nullable public final Component title;
    @Nullable public final Component description;
    public final boolean closeOnEscape;
    public final boolean hideInput;
    @Nullable public final Consumer<Dialogue> onClose;

    public Dialogue(ServerPlayer player, @Nullable Component title, @Nullable Component description,
                    boolean closeOnEscape, boolean hideInput, @Nullable Consumer<Dialogue> onClose) {
        this.player = player;
        this.title = title;
        this.description = description;
        this.closeOnEscape = closeOnEscape;
        this.hideInput = hideInput;
        this.onClose = onClose;
    }

    /** The player closes the box: it leaves OPEN and its onClose runs. */
    public void close() {
        OPEN.remove(player.getUUID(), this);
        if (onClose != null) onClose.accept(this);
    }
}
