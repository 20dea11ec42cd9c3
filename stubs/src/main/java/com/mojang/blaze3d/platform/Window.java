// Stand-in for Minecraft 1.21.1's blaze3d Window: its size in pixels and in GUI units; nothing is shown.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getScreenWidth() { return width; }
    public int getScreenHeight() { return height; }
    /**
     * Floors here; Minecraft rounds up.
     */
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }
}
