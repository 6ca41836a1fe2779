/*
 * Keeps one screen across events: create builds and shows a new one, get shows it again, and
 * dispose only drops the reference without changing what is displayed.
 */
package com.am.engine;

/**
 * <p>Zarządza czasem życia ekranu: zdarzenie <i>create</i> tworzy nową
 * instancję, <i>get</i> ponownie ją wyświetla, a <i>dispose</i> ją porzuca.
 */
public class LifetimeHandler implements EventHandler {
    private final Event create, get, dispose;
    private final Class clazz;
    private EngineScreen instance;

    public LifetimeHandler(Event create, Event get, Event dispose, Class clazz) {
        if (!EngineScreen.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Clazz should inplement EngineScreen");
        }
        this.create = create;
        this.get = get;
        this.dispose = dispose;
        this.clazz = clazz;
    }
    
    public void handleEvent(Engine engine, Event event) {
        if (event == create) {
            engine.setCurrentNewInstance(clazz);
            // Read back from the engine, so under FreeEngine this is the container's content, not
            // the container.
            instance = engine.getCurrent();
        } else if (event == get) {
            // Also throws after dispose, which clears the instance.
            if (instance == null) throw new IllegalStateException("Handling get event before create event");
            engine.setCurrent(instance);
        } else if (event == dispose) {
            instance = null;
        }
    }
}
