// Stand-in for Brigadier (the command parser library of the game), which can't be had here.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The command tree: registered literal nodes, their children below them. */
public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> commands = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = parse(commands, new StringReader(input), source, Map.of());
        if (context == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return context.getCommand().run(context);
    }

    /**
     * Tries the nodes the source may use in turn: the first one that, through its children, consumes the whole input
     * and ends on a node with a command gives the context; null when none does.
     */
    private CommandContext<S> parse(List<? extends ArgumentBuilder<S, ?>> nodes, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        // Nodes are tried in the order they were added and the first full match wins; Brigadier
        // prefers a matching literal over arguments.
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            if (!node.canUse(source) || !node.parse(reader, parsed)) {
                continue;
            }
            if (!reader.canRead()) {
                if (node.getCommand() != null) {
                    return new CommandContext<>(source, parsed, node.getCommand());
                }
            } else if (reader.peek() == ' ') {
                reader.skip();
                CommandContext<S> context = parse(node.getArguments(), reader, source, parsed);
                if (context != null) {
                    return context;
                }
            }
        }
        return null;
    }
}
