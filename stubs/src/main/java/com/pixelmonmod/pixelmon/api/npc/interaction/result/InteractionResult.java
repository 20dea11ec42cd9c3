// Stand-in for Pixelmon's InteractionResult: only what the gigaremo mod implements through its proxies.
package com.pixelmonmod.pixelmon.api.npc.interaction.result;

import com.mojang.serialization.MapCodec;
import com.pixelmonmod.pixelmon.api.context.StoredContext;

public interface InteractionResult {
    void handle(StoredContext context);

    MapCodec<?> codec();

    InteractionResultType<?> type();
}
