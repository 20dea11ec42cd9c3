// Stand-in for Minecraft 1.21.1's NBT Tag: only what the gigaremo mod calls.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
