// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The server's commands; of the game's own, the stand-in knows tp alone. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("tp").requires(source -> source.hasPermission(2)).then(argument("target", StringArgumentType.word())
                .then(argument("x", StringArgumentType.word())
                        .then(argument("y", StringArgumentType.word())
                                .then(argument("z", StringArgumentType.word()).executes(this::teleport))))));
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line, with or without its leading slash; a failure is told to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /**
     * tp <player> <x> <y> <z>: decimals allowed; the player stands in the block that holds the point,
     * in the source's level.
     */
    private int teleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getServer().getPlayer();
        if (!player.getName().getString().equals(StringArgumentType.getString(context, "target"))) {
            throw new CommandSyntaxException("No player was found");
        }
        double[] point = new double[3];
        String[] axes = {"x", "y", "z"};
        for (int i = 0; i < 3; i++) {
            try {
                point[i] = Double.parseDouble(StringArgumentType.getString(context, axes[i]));
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected a number for " + axes[i]);
            }
        }
        player.moveTo(context.getSource().getLevel(), BlockPos.containing(point[0], point[1], point[2]));
        context.getSource().sendSuccess(() -> Component.literal("Teleported " + player.getName().getString()
                + " to " + point[0] + ", " + point[1] + ", " + point[2]), true);
        return 1;
    }
}
