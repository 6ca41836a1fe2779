/*
 * Maps one event onto another by dispatching the second through the engine.
 */
package com.am.engine;

/**
 * <p><tt>TranslationHandler</tt> po otrzymaniu zdarzenia <i>from</i> rozsyła
 * zdarzenie <i>to</i>.
 */
public class TranslationHandler implements EventHandler {
    private final Event to;
    private final Event from;

    public TranslationHandler(Event from, Event to) {
        this.from = from;
        this.to = to;
    }

    public void handleEvent(Engine engine, Event event) {
        if (event == from) {
            // The nested dispatch reaches every handler before later handlers see the original
            // event.
            engine.handleEvent(to);
        }
    }    
}
