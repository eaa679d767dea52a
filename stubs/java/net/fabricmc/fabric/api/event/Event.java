// Stand-in for Fabric API (the mod loader's API modules), which can't be had here.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Listeners of one event, and an invoker that calls them all. */
public final class Event<T> {
    private static final List<Event<?>> EVENTS = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        EVENTS.add(this);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }

    /** Drops every listener of every event, so each start of the stand-in game begins afresh. */
    public static void clearAll() {
        EVENTS.forEach(event -> event.listeners.clear());
    }
}
