// Stand-in for Pixelmon's InteractionResultType: a codec and a factory, as the gigaremo mod constructs it.
package com.pixelmonmod.pixelmon.api.npc.interaction.result;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

public class InteractionResultType<T extends InteractionResult> {
    private final MapCodec<T> codec;
    private final Supplier<T> factory;

    public InteractionResultType(MapCodec<T> codec, Supplier<T> factory) {
        this.codec = codec;
        this.factory = factory;
    }

    public MapCodec<T> codec() { return codec; }

    public T create() { return factory.get(); }
}
