// Stand-in for Minecraft 1.21.1's client: window, mouse, options, player, level and the open screen; nothing is
// rendered to a display.
package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final MouseHandler mouseHandler = new MouseHandler();
    public final Options options = new Options();
    public final Font font = new Font();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    private final Window window = new Window(1708, 960, 2);

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /**
     * Runs the task at once on the calling thread, while the game's client queues it for its main
     * thread when called from another thread.
     */
    public void execute(Runnable task) { task.run(); }
}
