package com.brivitra.gigaremo.client.screen;

import com.brivitra.gigaremo.client.ClientRangerData;
import com.brivitra.gigaremo.compat.PixelmonShopClientReflection;
import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.shop.RangerShopItem;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopClosePacket;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopTransactionPacket;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A custom shop screen drawn with 2D blits from Pixelmon's shopkeeper.png texture.
 */
public final class RangerShopScreen extends Screen {

    /**
     * Every blit below addresses this texture as a 256x256 sheet.
     */
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath("pixelmon", "textures/gui/shopkeeper.png");

    // State
    private final List<RangerShopItem> items;
    /**
     * -1 means nothing selected; quantity and buy actions are ignored until a row is chosen.
     */
    private int selectedIndex = -1;
    private int startIndex = 0;
    private final int visibleRows = 6;
    private int quantity = 1;
    private float selectorAlpha = 0f;
    private final float selectorFadeSpeed = 0.05f;
    /**
     * Ticks a +/- button has been held since its last step, for hold-to-repeat.
     */
    private float holdTicks = 0f;
    // Tick-based delay: number of ticks between successive increments (smaller = faster)
    private float incrementInterval = 8f; // start interval (ticks)
    private boolean incHeld = false;
    private boolean decHeld = false;

    // Button positions
    private int incX, incY, incW, incH;
    private int decX, decY, decW, decH;
    
    /**
     * Copies the list so later changes by the caller do not shift row indices.
     */
    public RangerShopScreen(List<RangerShopItem> items) {
        super(Component.empty());
        this.items = new ArrayList<>(items);
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int cy = this.height / 2;
        // Hit boxes of the +/- quantity buttons
        this.incX = cx - 69; this.incY = cy - 58; this.incW = 20; this.incH = 5;
        this.decX = cx - 69; this.decY = cy - 42; this.decW = 20; this.decH = 5;
    }

    /**
     * Converts raw window pixels to GUI-scaled units so polling in tick() matches render and click
     * coordinates.
     */
    private int guiMouseX() {
        Window w = Minecraft.getInstance().getWindow();
        double rawX = Minecraft.getInstance().mouseHandler.xpos();
        return (int)Math.round(rawX * w.getGuiScaledWidth() / w.getScreenWidth());
    }
    private int guiMouseY() {
        Window w = Minecraft.getInstance().getWindow();
        double rawY = Minecraft.getInstance().mouseHandler.ypos();
        return (int)Math.round(rawY * w.getGuiScaledHeight() / w.getScreenHeight());
    }

    /**
     * Polls the mouse each tick because holding a button produces no repeated click events.
     */
    @Override
    public void tick() {
        int mx = guiMouseX();
        int my = guiMouseY();
        boolean down = Minecraft.getInstance().mouseHandler.isLeftPressed();

        // Update which plus/minus button (if any) is currently held; do not increment immediately on press.
        if (!down) {
            incHeld = false;
            decHeld = false;
            holdTicks = 0f;
            incrementInterval = 8f; // reset to slow initial interval when mouse released
        } else if (mx >= incX && mx <= incX + incW && my >= incY && my <= incY + incH) {
            incHeld = true;
            decHeld = false;
            // wait until the tick accumulation reaches the interval before first increment
        } else if (mx >= decX && mx <= decX + decW && my >= decY && my <= decY + decH) {
            decHeld = true;
            incHeld = false;
        } else {
            incHeld = false;
            decHeld = false;
        }

        // If a button is held, accumulate tick time and increase/decrease only when interval reached.
        if (incHeld) {
            // accumulate by whole ticks
            holdTicks += 1f;
            // With the 0.75 factor the waits run 8, 6, 4.5, 3.375 ... ticks, down to a floor of 1
            // tick per step.
            if (holdTicks >= incrementInterval) {
                increaseQuantity();
                // reset accumulator and accelerate by reducing interval (grows faster)
                holdTicks = 0f;
                incrementInterval = Math.max(1f, incrementInterval * 0.75f);
            }
        } else if (decHeld) {
            holdTicks += 1f;
            if (holdTicks >= incrementInterval) {
                decreaseQuantity();
                holdTicks = 0f;
                incrementInterval = Math.max(1f, incrementInterval * 0.75f);
            }
        }
    }

    private void scrollUp() { if (this.startIndex > 0) this.startIndex--; }
    private void scrollDown() { if (this.startIndex + visibleRows < items.size()) this.startIndex++; }

    private void increaseQuantity() {
        // Quantity changes do nothing without a selection.
        if (selectedIndex < 0) return;
        int max = computeMaxQuantityForSelected();
        // Math.max(1, max) keeps the upper bound at least 1, so quantity never drops to 0.
        quantity = Math.min(quantity + 1, Math.max(1, max));
    }
    private void decreaseQuantity() {
        if (selectedIndex < 0) return;
        quantity = Math.max(1, quantity - 1);
    }

    /**
     * Result is always at least 1, even with a full inventory.
     */
    private int computeMaxQuantityForSelected() {
        if (selectedIndex < 0) return 1;
        RangerShopItem it = items.get(selectedIndex);
        // UI-only clamp: approximate remaining inventory space for this item
        int inv = approximateRemainingSlots(it.stack());
        // Clamp by Pixelmon's max stack cap for this item
        int pm = PixelmonShopClientReflection.getShopMaxStackSize(it.stack()).orElse(it.stack().getMaxStackSize());
        return Math.max(1, Math.min(inv, pm));
    }

    /**
     * Space counts free capacity in matching stacks plus a full stack per empty slot, capped at
     * 2304, which is 36 slots of 64; any exception falls back to one stack.
     */
    private int approximateRemainingSlots(ItemStack s) {
        if (s == null || s.isEmpty()) return 0;
        try {
            int a = 0;
            LocalPlayer p = Minecraft.getInstance().player;
            if (p == null) return 0;
            for (ItemStack st : p.getInventory().items) {
                if (st != null && ItemStack.isSameItem(st, s)) a += (s.getMaxStackSize() - st.getCount());
                else if (st == null || st.isEmpty()) a += s.getMaxStackSize();
            }
            return Math.min(2304, Math.max(0, a));
        } catch (Throwable t) {
            return s.getMaxStackSize();
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int b) {
        // Item selection
        int left = this.width / 2 - 28;
        // Row hit test uses 21-pixel pitch from height/2 - 49 and must match the row layout in
        // render().
        for (int i = this.startIndex; i < this.startIndex + visibleRows; ++i) {
            if (i < items.size()) {
                float h = 21.0f;
                float top = this.height / 2f - 49.0f + (i - this.startIndex) * h;
                if (mx > left && mx < left + 174 && my > top && my < top + h) {
                    // Switching rows resets quantity and the repeat timer; re-clicking the same
                    // row keeps them.
                    if (selectedIndex != i) {
                        selectedIndex = i;
                        quantity = 1;
                        // Reset hold accumulation so first press won't immediately increment
                        holdTicks = 0f;
                        incrementInterval = 8f;
                    }
                    return true;
                }
            }
        }

        // Buy button
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            if (mx > width/2f - 94.0f && mx < width/2f - 45.0f && my > height/2f - 29.0f && my < height/2f - 11.0f) {
                RangerShopItem it = items.get(selectedIndex);
                // Sends only the item id and quantity; affordability is not checked here, so the
                // server decides.
                GigaremoNetwork.sendToServer(new RangerShopTransactionPacket(it.id(), quantity));
                // keep shop open
                return true;
            }
        }

        // Increment / Decrement (single-tap allowed). Hold-to-increase is handled in tick().
        if (mx >= incX && mx <= incX + incW && my >= incY && my <= incY + incH) {
            increaseQuantity();
            return true;
        }
        if (mx >= decX && mx <= decX + decW && my >= decY && my <= decY + decH) {
            decreaseQuantity();
            return true;
        }

        // Scroll arrows
        int cx = this.width / 2;
        if (mx > cx + 51 && mx < cx + 51 + 16 && my > this.height / 2 - 61 && my < this.height / 2 - 61 + 10) {
            scrollUp(); return true;
        }
        if (mx > cx + 51 && mx < cx + 51 + 16 && my > this.height / 2 + 78 && my < this.height / 2 + 78 + 10) {
            scrollDown(); return true;
        }

        // Close button
        if (mx > this.width / 2 + 139 && mx < this.width / 2 + 139 + 14 && my > this.height / 2 + 79 && my < this.height / 2 + 79 + 17) {
            onClose();
            return true;
        }

        return super.mouseClicked(mx, my, b);
    }

    /**
     * Both Escape and the close button close the screen through here, so the server ends the session.
     */
    @Override
    public void onClose() {
        GigaremoNetwork.sendToServer(new RangerShopClosePacket());
        super.onClose();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Always consumes the wheel event, even when already at either end.
        if (sy > 0) this.scrollUp(); else if (sy < 0) this.scrollDown();
        return true;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Intentionally do not draw a full-screen background; overlay directly on the world
        // Source rect of the main shop panel (197x201 at 59,0)
        int sX = 59, sY = 0, sW = 197, sH = 201;
        // Panel origin; the tab and Buy overlays offset from it by subtracting the source origin
        // (59,0).
        int bgX = width/2 - 40;
        int bgY = height/2 - 102;
        g.blit(TEX, bgX, bgY, sW, sH, sX, sY, sW, sH, 256, 256);

        // Points card region (right side) - use cached data and show available
        int rpAvail = ClientRangerData.getAvailable();
        g.drawString(font, "Points", width / 2 + 118 - font.width("Points") / 2, height / 2 - 90, 0xFFFFFF);
        g.drawString(font, String.valueOf(rpAvail), width / 2 + 118 - font.width(String.valueOf(rpAvail)) / 2, height / 2 - 80, 0xFFFFFF);

        // Selector hover alpha (visuals minimal)
        selectorAlpha = selectedIndex >= 0 ? Mth.clamp(selectorAlpha + selectorFadeSpeed, 0f, 1f) : Mth.clamp(selectorAlpha - selectorFadeSpeed, 0f, 1f);

        // Tab: render Buy tab header using source at (68,226,57,29) onto (width/2-40+ (68-59), height/2-102+(9-0)) => (width/2-40+9, height/2-93)
        int left = width / 2 - 28;
        int mainTabSrcX = 68, mainTabSrcY = 226, mainTabSrcW = 57, mainTabSrcH = 29;
        int mainTabAnchorX = 68, mainTabAnchorY = 9;
        int mainTabDestX = bgX + (mainTabAnchorX - sX);
        int mainTabDestY = bgY + (mainTabAnchorY - sY);
        g.blit(TEX, mainTabDestX, mainTabDestY, 58, 30, mainTabSrcX, mainTabSrcY, mainTabSrcW, mainTabSrcH, 256, 256);
        String tabLabel = "Buy";
        g.drawString(font, tabLabel, mainTabDestX + 29 - font.width(tabLabel) / 2, mainTabDestY + 11, 0xFFFFFF);
        for (int i = this.startIndex; i < this.startIndex + visibleRows; ++i) {
            if (i < items.size()) {
                float h = 21.0f;
                int top = (int) (this.height / 2f - 49.0f + (i - this.startIndex) * h);
                // Hover uses a 20-pixel height, while mouseClicked accepts the whole 21-pixel
                // pitch.
                boolean hov = mx > left && mx < left + 174 && my > top && my < top + 20;
                if (hov || selectedIndex == i) {
                    // Selection highlight uses fixed 174x20 area to match background art
                    int u = 71, v = 203, w = 174, h2 = 20;
                    g.blit(TEX, left, top, 174, 20, u, v, w, h2, 256, 256);
                }
                RangerShopItem it = items.get(i);
                ItemStack stack = it.stack();
                g.renderItem(stack, left + 2, top + 2);
                g.renderItemDecorations(font, stack, left + 2, top + 2);
                String n = stack.getHoverName().getString();
                int maxW = 101;
                String dn = squashText(n, maxW);
                int itemLeft = width / 2;
                int itemRight = width / 2 + 140;
                // item name left aligned at itemLeft + 2
                g.drawString(font, dn, itemLeft + 2, top + 7, 0xFFFFFF);
                // right-align price within the item's slot: place right edge at itemRight
                int cost = it.cost();
                // Red when one unit costs more than the available points.
                int col = (cost > rpAvail) ? 0xFF3333 : 0x91FF8E;
                g.drawString(font, String.valueOf(cost), itemRight - font.width(String.valueOf(cost)), top + 7, col);
            }
        }

        // Details when selected
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            // Draw the mini image from shopkeeper.png at 0,0 size 59x97 at width/2-99,height/2-102
            int miniW = 59, miniH = 97;
            int miniX = width / 2 - 99;
            int miniY = height / 2 - 102;
            g.blit(TEX, miniX, miniY, miniW, miniH, 0f, 0f, miniW, miniH, 256, 256);
            RangerShopItem it = items.get(selectedIndex);
            int price = it.cost();
            // Compares against the total price for the chosen quantity, not the unit price.
            boolean canAfford = rpAvail >= price * quantity;
            // Draw a copy of the +/- buttons from the source sprite into their current button locations.
            // - + button source rect: (36,226,9,6)
            // - - button source rect: (36,234,9,6)
            int sx, sy, sw, sh;
            // + button (center part)
            sx = 36; sy = 226; sw = 9; sh = 6;
            g.blit(TEX, incX + 6, incY, sw, sh, sx, sy, sw, sh, 256, 256);
            // - button (center part)
            sx = 36; sy = 234; sw = 9; sh = 6;
            g.blit(TEX, decX + 6, decY, sw, sh, sx, sy, sw, sh, 256, 256);
            // Draw pressed-only fill if hovered with mouse over the button
            boolean hoverPlus = mx >= incX && mx <= incX + incW && my >= incY && my <= incY + incH;
            boolean hoverMinus = mx >= decX && mx <= decX + decW && my >= decY && my <= decY + decH;
            if (hoverPlus) {
                // Pressed fill for plus button
                sx = 25; sy = 226; sw = 9; sh = 6;
                g.blit(TEX, incX + 6, incY, sw, sh, sx, sy, sw, sh, 256, 256);
            }
            if (hoverMinus) {
                // Pressed fill for minus button
                sx = 25; sy = 234; sw = 9; sh = 6;
                g.blit(TEX, decX + 6, decY, sw, sh, sx, sy, sw, sh, 256, 256);
            }
            // Draw Buy hover overlay on top of buttons if hovered and affordable
            boolean hovBuy = mx > width/2f - 94.0f && mx < width/2f - 45.0f && my > height/2f - 29.0f && my < height/2f - 11.0f;
            // The overlay shows only when affordable, but clicking still sends the purchase either
            // way.
            if (hovBuy && canAfford) {
                // Source rect: (5,204,49,18) -> destination: (bg + (5-59), bg + (73-0)) == (width/2-40-54, height/2-102+73)
                int srcX = 5, srcY = 204, srcW = 49, srcH = 18;
                int anchorX = 5, anchorY = 73;
                // With anchorX 5 this lands 54 pixels left of the panel origin, outside the main
                // panel.
                int destX = bgX + (anchorX - sX);
                int destY = bgY + (anchorY - sY);
                g.blit(TEX, destX, destY, srcW, srcH, srcX, srcY, srcW, srcH, 256, 256);
            }
            // Price titles
            g.drawString(font, "Price", width / 2 - 69 - font.width("Price") / 2 + 4, height / 2 - 95, 0xFFFFFF);
            g.drawString(font, "RP: " + (price * quantity), width / 2 - 69 - font.width("RP: " + (price * quantity)) / 2 + 4, height / 2 - 84, canAfford ? 0xFFFFFF : 0xFF3333);
            // Item preview and buy button visuals
            g.renderItem(it.stack(), width / 2 - 91, height / 2 - 55);
            g.renderItemDecorations(font, it.stack(), width / 2 - 91, height / 2 - 55);
            // Buy button label
            String bl = Component.translatable("gui.shopkeeper.buy").getString();
            g.drawString(font, bl, width / 2 - 69 - font.width(bl) / 2, height / 2 - 24, 0xFFFFFF);
            // Quantity label and value overlay above the copied buttons
            g.drawString(font, "Quantity", width / 2 - 89, height / 2 - 69, 0xFFFFFF);
            String qtyStr = String.valueOf(quantity);
            g.drawString(font, qtyStr, width / 2 - 58 - font.width(qtyStr) / 2, height / 2 - 51, 0xFFFFFF);
        }

        // Scroll arrows: draw based on original source coordinates relative to shopkeeper.png
        int ax = width / 2 + 51;
        int upY = height / 2 - 61;
        int downY = height / 2 + 78;
        // Draw arrowUp shade/lit versions only when available
        boolean upAvailable = startIndex > 0;
        if (upAvailable) {
            boolean upHover = mx > ax && mx < ax + 16 && my > upY && my < upY + 10;
            if (upHover) {
                // Lit (hover) variant: u:149,v:226
                int sx = 149, sy = 226, sw = 17, sh = 10;
                // Source sprites are 17 wide but are squeezed into a 16-wide destination.
                g.blit(TEX, ax, upY, 16, 10, sx, sy, sw, sh, 256, 256);
            } else {
                // Shaded variant: u:168,v:226
                int sx = 168, sy = 226, sw = 17, sh = 10;
                g.blit(TEX, ax, upY, 16, 10, sx, sy, sw, sh, 256, 256);
            }
        }
        boolean downAvailable = startIndex + visibleRows < items.size();
        if (downAvailable) {
            boolean downHover = mx > ax && mx < ax + 16 && my > downY && my < downY + 10;
            if (downHover) {
                // Lit variant: u:149,v:240
                int sx = 149, sy = 240, sw = 17, sh = 10;
                g.blit(TEX, ax, downY, 16, 10, sx, sy, sw, sh, 256, 256);
            } else {
                // Shaded variant: u:168,v:240
                int sx = 168, sy = 240, sw = 17, sh = 10;
                g.blit(TEX, ax, downY, 16, 10, sx, sy, sw, sh, 256, 256);
            }
        }

        // Close button: draw lit overlay when hovered.
        int cx = width / 2 + 139;
        int cy = height / 2 + 79;
        boolean chov = mx > cx && mx < cx + 14 && my > cy && my < cy + 17;
        if (chov) {
            // Overlay sprite source at (238, 225)
            int u = 238, v = 225, w = 14, h = 17;
            g.blit(TEX, cx, cy, 14, 17, u, v, w, h, 256, 256);
        }

        // Item row tooltips
        if (mx >= 0 && my >= 0) {
            for (int i = this.startIndex; i < this.startIndex + visibleRows; ++i) {
                if (i < items.size()) {
                    float h = 21.0f;
                    int top = (int) (this.height / 2f - 49.0f + (i - this.startIndex) * h);
                    if (mx > left && mx < left + 174 && my > top && my < top + 20) {
                        ItemStack s = items.get(i).stack();
                        var d = Minecraft.getInstance().options.advancedItemTooltips ? TooltipFlag.Default.ADVANCED : TooltipFlag.Default.NORMAL;
                        var tt = s.getTooltipLines(Item.TooltipContext.of(Minecraft.getInstance().level), Minecraft.getInstance().player, d);
                        g.renderComponentTooltip(font, tt, mx, my);
                        break;
                    }
                }
            }
        }

        // Item preview tooltip
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            int px = width / 2 - 91; int py = height / 2 - 55;
            if (mx >= px && mx <= px + 16 && my >= py && my <= py + 16) {
                ItemStack s = items.get(selectedIndex).stack();
                g.renderComponentTooltip(font, List.of(s.getHoverName()), mx, my);
            }
        }

        // Called last so widgets from Screen draw above the custom art.
        super.render(g, mx, my, pt);
    }

    /**
     * Left empty so the world stays visible behind the shop.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // no background
    }

    /**
     * Trims to fit mw pixels with a trailing "..."; if mw is too small for the ellipsis, cuts
     * plainly with no ellipsis.
     */
    private String squashText(String s, int mw) {
        if (font.width(s) <= mw) return s;
        String el = "...";
        int a = mw - font.width(el);
        if (a <= 0) return font.plainSubstrByWidth(s, Math.max(0, mw));
        return font.plainSubstrByWidth(s, a) + el;
    }

    /**
     * Keeps the game running while the shop is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
