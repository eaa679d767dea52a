// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.core;

public record Holder<T>(T value) {
}
