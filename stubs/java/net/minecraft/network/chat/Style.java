// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(ClickEvent clickEvent, HoverEvent hoverEvent, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, null, Set.of());

    public Style withClickEvent(ClickEvent event) {
        return new Style(event, hoverEvent, formats);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(clickEvent, event, formats);
    }

    /**
     * Formats only pile up, so colors accumulate; the game keeps a single color.
     */
    public Style applyFormat(ChatFormatting format) {
        Set<ChatFormatting> applied = EnumSet.of(format);
        applied.addAll(formats);
        return new Style(clickEvent, hoverEvent, applied);
    }
}
