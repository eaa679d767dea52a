// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            withStyle(format);
        }
        return this;
    }

    /** The command that a click on the part reading label runs, or null. */
    public String clickCommand(String label) {
        // Looks at this part, then its siblings depth first; only a RUN_COMMAND click counts, so
        // suggest or copy clicks give null.
        if (text.equals(label) && style.clickEvent() != null && style.clickEvent().getAction() == ClickEvent.Action.RUN_COMMAND) {
            return style.clickEvent().getValue();
        }
        for (Component sibling : siblings) {
            String command = ((MutableComponent) sibling).clickCommand(label);
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        for (Component sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }
}
