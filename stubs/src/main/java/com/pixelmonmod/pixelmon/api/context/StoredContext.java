// Stand-in for Pixelmon's StoredContext: values by ContextKey, as NPC interactions hand them to results.
package com.pixelmonmod.pixelmon.api.context;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class StoredContext {
    public final Map<ContextKey<?>, Object> contexts = new LinkedHashMap<>();

    public StoredContext() {}

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getNullableContext(ContextKey<T> key) { return (T) contexts.get(key); }

    public <T> StoredContext setContext(ContextKey<T> key, T value) {
        contexts.put(key, value);
        return this;
    }
}
