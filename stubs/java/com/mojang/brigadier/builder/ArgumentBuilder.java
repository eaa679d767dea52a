// Stand-in for Brigadier (the command parser library of the game), which can't be had here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A node of the command tree: what it reads, its children and the command that ends on it. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        // Children are only appended; Brigadier merges a same-named child into the existing one.
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    protected abstract T getThis();

    /** Reads this node's part at the reader's cursor into arguments; false when it doesn't fit. */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments);
}
