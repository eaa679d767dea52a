// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.network.chat;

/** What a click on a text does; both the older (action, value) form and the newer classes. */
public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public enum Action {
        RUN_COMMAND, SUGGEST_COMMAND, COPY_TO_CLIPBOARD
    }

    public static class SuggestCommand extends ClickEvent {
        public SuggestCommand(String command) {
            super(Action.SUGGEST_COMMAND, command);
        }
    }

    public static class CopyToClipboard extends ClickEvent {
        public CopyToClipboard(String value) {
            super(Action.COPY_TO_CLIPBOARD, value);
        }
    }
}
