// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.client;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * The game client without window or renderer: one player in one world. Typed lines are the
 * player's input, and the messages the player receives are printed as plain text.
 */
public class Minecraft {
    private static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    private static Minecraft instance;

    public Player player;
    public Level level;
    private final String username;
    private final PrintStream chat;
    private MinecraftServer singleplayerServer;
    private ServerData currentServer;
    private MutableComponent lastMessage;

    public Minecraft(String username, PrintStream chat) {
        this.username = username;
        this.chat = chat;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public void startSingleplayer(Path worldDir) throws IOException {
        singleplayerServer = new MinecraftServer(worldDir, username);
        join();
    }

    public void joinServer(String address) {
        currentServer = new ServerData(address);
        join();
    }

    private void join() {
        player = new Player(Component.literal(username));
        travel(Level.OVERWORLD, SPAWN);
    }

    public void tick() {
        // Fires once per call, which Main makes once per input line, not twenty times a second as
        // in the game.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Prints a received message, each line of it on a line of its own, without formatting codes. */
    public void showMessage(Component message) {
        lastMessage = (MutableComponent) message;
        // Styles, hover and click events are dropped from the printed text; lastMessage keeps them
        // so !click can find a click command.
        for (String line : message.getString().replaceAll("§.", "").split("\n", -1)) {
            chat.println(line);
        }
    }

    /** A line typed by the player: one of the player's own doings, a command, or chat. */
    public void handleInput(String line) {
        if (line.startsWith("!")) {
            try {
                act(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                chat.println("Invalid action: " + line);
            }
        } else if (line.startsWith("/")) {
            sendCommand(line.substring(1));
        } else if (ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(line)) {
            chat.println("<" + username + "> " + line);
        }
    }

    private void sendCommand(String command) {
        if (singleplayerServer == null) {
            // Without a hosted world the command is only printed and reaches no server.
            chat.println("Sent to the server: /" + command);
            return;
        }
        ServerPlayer serverPlayer = singleplayerServer.getPlayer();
        singleplayerServer.getCommands().performPrefixedCommand(new CommandSourceStack(singleplayerServer, serverPlayer, serverPlayer.serverLevel()), command);
        // The client player is moved straight to the server player's dimension and block, where
        // the game would sync it over the network.
        travel(serverPlayer.level().dimension(), serverPlayer.blockPosition());
    }

    /** The player's own doings, on the client's player and, in a hosted world, the server's alike. */
    private void act(String[] words) {
        ServerPlayer serverPlayer = singleplayerServer != null ? singleplayerServer.getPlayer() : null;
        switch (words[0]) {
            case "!goto" -> travel(level.dimension(), BlockPos.containing(
                    Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            case "!dimension" -> {
                ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(words[1]));
                if (!Level.DIMENSIONS.contains(dimension)) {
                    throw new IllegalArgumentException("No such dimension: " + words[1]);
                }
                travel(dimension, player.blockPosition());
            }
            case "!die" -> {
                player.setHealth(0);
                if (serverPlayer != null) {
                    serverPlayer.die(new DamageSource());
                }
            }
            case "!respawn" -> {
                player.setHealth(20);
                if (serverPlayer != null) {
                    serverPlayer.setHealth(20);
                }
                travel(Level.OVERWORLD, SPAWN);
            }
            case "!gamemode" -> {
                GameType gameType = GameType.valueOf(words[1].toUpperCase(Locale.ROOT));
                if (serverPlayer != null) {
                    serverPlayer.gameMode.changeGameModeForPlayer(gameType);
                }
            }
            case "!op" -> {
                player.setPermissionLevel(4);
                if (serverPlayer != null) {
                    serverPlayer.setPermissionLevel(4);
                }
            }
            case "!click" -> sendCommand(lastMessage.clickCommand(
                    String.join(" ", Arrays.copyOfRange(words, 1, words.length))).substring(1));
            default -> chat.println("Unknown action: " + words[0]);
        }
    }

    private void travel(ResourceKey<Level> dimension, BlockPos pos) {
        // Each move builds a new client Level, so nothing stored in the old one survives a trip,
        // even within one dimension.
        level = new Level(dimension);
        player.moveTo(level, pos);
        if (singleplayerServer != null) {
            singleplayerServer.getPlayer().moveTo(singleplayerServer.getLevel(dimension), pos);
        }
    }
}
