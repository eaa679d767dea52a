// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Who runs a command: a player, or the server itself (player null), whose replies are logged; and
 * the level it runs in.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final ServerLevel level;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, ServerLevel level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(server, player, level);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public boolean hasPermission(int level) {
        return player == null || player.hasPermissions(level);
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            System.err.println("[Server] " + message.getString());
        }
    }
}
