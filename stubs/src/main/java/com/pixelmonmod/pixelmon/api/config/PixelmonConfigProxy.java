// Stand-in for Pixelmon's PixelmonConfigProxy: only the NPC config the gigaremo mod looks up (shop max stack size).
package com.pixelmonmod.pixelmon.api.config;

import net.minecraft.world.item.ItemStack;

public final class PixelmonConfigProxy {
    private static final NPCConfig NPCS = new NPCConfig();

    private PixelmonConfigProxy() {}

    public static NPCConfig getNPCs() { return NPCS; }

    public static class NPCConfig {
        /** What getShopMaxStackSize returns for every stack. */
        public int shopMaxStackSize = 64;

        public int getShopMaxStackSize(ItemStack stack) { return shopMaxStackSize; }
    }
}
