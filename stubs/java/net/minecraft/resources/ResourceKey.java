// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of an entry, together with the id of the registry that holds it. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier id) {
        return new ResourceKey<>(registryKey.identifier(), id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
    }
}
