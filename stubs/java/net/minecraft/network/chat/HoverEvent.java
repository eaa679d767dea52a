// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.network.chat;

/** What hovering over a text shows; both the older (action, value) form and the newer class. */
public class HoverEvent {
    private final Action action;
    private final Component value;

    public HoverEvent(Action action, Component value) {
        this.action = action;
        this.value = value;
    }

    public enum Action {
        SHOW_TEXT
    }

    public static class ShowText extends HoverEvent {
        public ShowText(Component text) {
            super(Action.SHOW_TEXT, text);
        }
    }
}
