// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/** One dimension of the world. */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    public static final List<ResourceKey<Level>> DIMENSIONS = List.of(OVERWORLD, NETHER, END);
    /** Each dimension's biomes, in bands of x 100 blocks wide, starting at x 0. */
    public static final Map<ResourceKey<Level>, List<String>> BIOMES = Map.of(
            OVERWORLD, List.of("plains", "cherry_grove", "dark_forest", "desert", "old_growth_pine_taiga"),
            NETHER, List.of("nether_wastes"),
            END, List.of("the_end"));

    private final ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        List<String> biomes = BIOMES.get(dimension);
        // Unlike the game's generated biomes, here the biome depends only on x; for example, x -50
        // gives floorDiv -1 and floorMod 4, so old_growth_pine_taiga in the overworld.
        String id = biomes.get(Math.floorMod(Math.floorDiv(pos.getX(), 100), biomes.size()));
        return new Holder<>(registryAccess().lookupOrThrow(Registries.BIOME).getValue(Identifier.withDefaultNamespace(id)));
    }
}
