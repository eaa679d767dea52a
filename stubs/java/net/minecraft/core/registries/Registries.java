// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class Registries {
    public static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome"));
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
}
