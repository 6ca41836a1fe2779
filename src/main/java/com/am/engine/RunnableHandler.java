/*
 * Runs the action on the dispatching thread each time the trigger event, matched by reference, is
 * dispatched. Other events are ignored.
 */
package com.am.engine;

/**
 * <p>Po otrzymaniu swojego zdarzenia uruchamia podaną akcję.
 */
public class RunnableHandler implements EventHandler {
    private final Event trigger;
    private final Runnable action;
    
    public RunnableHandler(Event trigger, Runnable action) {
        this.trigger = trigger;
        this.action = action;
    }
    
    public void handleEvent(Engine engine, Event event) {
        if (event == trigger) {
            action.run();
        }
    }
}
