// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.core;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** The game's registries; the stand-in holds the biomes alone. */
public class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();
    private final Map<ResourceKey<?>, Registry<?>> registries;

    private RegistryAccess() {
        // Only the biome registry is built here, so lookupOrThrow throws for every other registry
        // key the game holds.
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        for (List<String> ids : Level.BIOMES.values()) {
            for (String id : ids) {
                biomes.register(Identifier.withDefaultNamespace(id), new Biome());
            }
        }
        registries = Map.of(Registries.BIOME, biomes);
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) registry;
    }
}
