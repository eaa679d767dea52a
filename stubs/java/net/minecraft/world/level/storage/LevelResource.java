// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.world.level.storage;

/** A place inside a world's save folder; ROOT is the folder itself. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
