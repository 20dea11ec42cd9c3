// Stand-in for Mojang's brigadier Message: only what the gigaremo mod and the Minecraft stand-in call.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
