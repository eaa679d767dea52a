// Stand-in for Fabric API (the mod loader's API modules), which can't be had here.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    /** A chat line is sent only if every listener allows it. */
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners -> message -> listeners.stream().allMatch(listener -> listener.allowSendChatMessage(message)));

    @FunctionalInterface
    public interface AllowChat {
        boolean allowSendChatMessage(String message);
    }
}
