// Stand-in for Pixelmon's ContextKey: a named, typed key into a StoredContext.
package com.pixelmonmod.pixelmon.api.context;

public class ContextKey<T> {
    public final String id;
    public final Class<T> type;

    public ContextKey(String id, Class<T> type) {
        this.id = id;
        this.type = type;
    }

    @Override public String toString() { return "ContextKey[" + id + "]"; }
}
