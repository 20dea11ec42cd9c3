// Stand-in for Minecraft 1.21.1's Font: every character is 6 GUI units wide.
package net.minecraft.client.gui;

public class Font {
    /**
     * Six units per character here; the game's font width varies by glyph.
     */
    public int width(String text) { return text.length() * 6; }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }
}
