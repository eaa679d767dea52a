// Stand-in for Brigadier (the command parser library of the game), which can't be had here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads the argument at the reader's cursor; throws when the text there doesn't fit. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
