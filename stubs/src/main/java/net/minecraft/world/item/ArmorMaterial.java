// Stand-in for Minecraft 1.21.1's ArmorMaterial: only its name.
package net.minecraft.world.item;

/**
 * Name only; the game's record also holds defense and repair data.
 */
public record ArmorMaterial(String name) {
}
