/*
 * Creates a fresh screen on each matching event and makes it the engine's current screen. No
 * instance is kept between events.
 */
package com.am.engine;

/**
 * <p>Po otrzymaniu swojego zdarzenia tworzy za pomocą refleksji nową instancję
 * klasy {@link EngineScreen} i ustawia ją jako aktualny ekran silnika.
 */
public class LazyHandler implements EventHandler {
    Event event;
    Class clazz;
    
    public LazyHandler(Event event, Class screenClass) {
        this.event = event;
        clazz = screenClass;
        // Rejects classes that are not EngineScreens at registration rather than at the first
        // event.
        if (!EngineScreen.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("screenClass does not implement EngineScreen");
        }
    }
    
    public void handleEvent(Engine engine, Event event) {
        EngineScreen instance;
        // Events match by reference, so only the exact object given to the constructor triggers.
        if (event == this.event) {
            try {
                instance = (EngineScreen) clazz.newInstance();
                engine.setCurrent(instance);
            }
            catch (InstantiationException ie) {
                ie.printStackTrace();
                // Failures surface as IllegalStateException. Engine.handleEvent catches and prints
                // it, and the remaining handlers miss that event.
                throw new IllegalStateException("Could not instantiate " + clazz.getName()
                        + ": InstantiationException");
            }
            catch (IllegalAccessException iae) {
                iae.printStackTrace();
                throw new IllegalStateException("Could not instantiate " + clazz.getName()
                        + ": IllegalAccessException");
            }
        }
    }
}
