package com.am.engine;

/**
 * <p><tt>EventHandler</tt> obsługuje zdarzenia rozsyłane przez {@link Engine}.
 */
public interface EventHandler {
    /**
     * Called for every dispatched event; each handler filters by reference itself.
     */
    public void handleEvent(Engine engine, Event event);
}
