// Stand-in for Minecraft 1.21.1's GuiGraphics: records what is drawn, so a check can read the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}
    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v) {}
    public record DrawnItem(ItemStack stack, int x, int y) {}

    public final List<Text> strings = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    public final List<Component> tooltips = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        strings.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height, u, v));
    }

    public void renderItem(ItemStack stack, int x, int y) { items.add(new DrawnItem(stack, x, y)); }

    /**
     * Draws and records nothing, unlike the game, which draws the stack's count, durability bar
     * and cooldown overlay here.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { tooltips.addAll(lines); }
}
