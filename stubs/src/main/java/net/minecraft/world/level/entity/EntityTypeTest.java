// Stand-in for Minecraft 1.21.1's EntityTypeTest: only what the gigaremo mod calls.
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {
    @Nullable
    T tryCast(B entity);

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> cls) {
        return entity -> cls.isInstance(entity) ? cls.cast(entity) : null;
    }
}
