// Stand-in for Minecraft 1.21.1's HolderSet: only what the gigaremo mod calls.
package net.minecraft.core;

import java.util.List;

public interface HolderSet<T> {
    int size();

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... contents) {
        return new Direct<>(List.of(contents));
    }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override public int size() { return contents.size(); }
    }
}
