// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }
}
