// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft;

public enum ChatFormatting {
    DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC
}
