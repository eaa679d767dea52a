// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.network.chat;

/** A chat text: its own text, then its siblings'. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
