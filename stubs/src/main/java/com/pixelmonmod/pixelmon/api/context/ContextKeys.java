// Stand-in for Pixelmon's ContextKeys: only what the gigaremo mod looks up (PLAYER).
package com.pixelmonmod.pixelmon.api.context;

import net.minecraft.server.level.ServerPlayer;

public final class ContextKeys {
    public static final ContextKey<ServerPlayer> PLAYER = new ContextKey<>("player", ServerPlayer.class);

    private ContextKeys() {}
}
