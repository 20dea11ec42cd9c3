/*
 * Opens the Ranger shop screen for the given items, queuing the screen switch onto the client's
 * main thread so it is safe to call from other threads.
 */
package com.brivitra.gigaremo.client;

import com.brivitra.gigaremo.client.screen.RangerShopScreen;
import com.brivitra.gigaremo.ranger.shop.RangerShopItem;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Client entrypoint for opening our Ranger shop UI.
 */
public final class RangerShopScreens {
    private RangerShopScreens() {}

    public static void open(List<RangerShopItem> items) {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().setScreen(new RangerShopScreen(items)));
    }
}
