// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/** The integrated server of a singleplayer world: its save folder, dimensions, player and commands. */
public class MinecraftServer {
    private final Path worldDir;
    private final Commands commands = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    /**
     * One player alone, where the game's server keeps a list of any number of players.
     */
    private final ServerPlayer player;

    public MinecraftServer(Path worldDir, String playerName) throws IOException {
        this.worldDir = Files.createDirectories(worldDir);
        for (ResourceKey<Level> dimension : Level.DIMENSIONS) {
            levels.put(dimension, new ServerLevel(dimension));
        }
        player = new ServerPlayer(Component.literal(playerName));
        // Fires once per server here; the game builds its commands again and fires this again on
        // each data pack reload.
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext() {}, Commands.CommandSelection.INTEGRATED);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id());
    }

    public Commands getCommands() {
        return commands;
    }

    /** The server's own source, with every permission, in the overworld. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, getLevel(Level.OVERWORLD));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
