// Stand-in for Minecraft 1.21.1's Options: only what the gigaremo mod reads.
package net.minecraft.client;

public class Options {
    public boolean advancedItemTooltips;
}
