// Stand-in for Minecraft 1.21.1's RegistryAccess: every registry known to BuiltInRegistries.REGISTRY.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        // Looks only in BuiltInRegistries.REGISTRY, so worldgen registries such as template_pool
        // throw here, unlike a real server's access.
        Registry<?> registry = BuiltInRegistries.REGISTRY.get(registryKey.location());
        if (registry == null) throw new IllegalStateException("Missing registry: " + registryKey.location());
        return (HolderLookup.RegistryLookup<T>) registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Holder.Reference<T> holderOrThrow(ResourceKey<T> key) {
        HolderLookup<T> lookup = (HolderLookup<T>) lookupOrThrow(ResourceKey.createRegistryKey(key.registry()));
        return lookup.getOrThrow(key);
    }
}
