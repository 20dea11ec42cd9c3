// Stand-in for Minecraft 1.21.1's SoundType: only what the gigaremo mod calls.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType ANVIL = new SoundType("anvil");
}
