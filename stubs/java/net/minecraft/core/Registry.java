// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> values = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(Identifier id, T value) {
        values.put(id, value);
    }

    public T getValue(Identifier id) {
        return values.get(id);
    }

    /** The id of a registered value, or null. */
    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> entry : values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(getKey(value)).map(id -> ResourceKey.create(key, id));
    }
}
