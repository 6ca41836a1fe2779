package com.am.engine;

import com.am.component.Container;

/**
 * Ekran, który przy pierwszym przypisaniu silnika przyjmuje rozmiar
 * dostępnego obszaru i wywołuje {@link #init()}.
 */
public abstract class SimpleEngineScreen extends Container implements EngineScreen {
    private Engine engine;
    private boolean initialized;
    
    /**
     * Działa tylko przy pierwszym wywołaniu.
     */
    public void setEngine(Engine engine) {
        // Later calls are ignored. A reused screen keeps the engine and size from its first
        // assignment, and init() never runs twice.
        if (initialized) {
            return;
        }
        initialized = true;
        this.engine = engine;
        // Size is set before init() so layout there can use it.
        setSize(engine.getContentWidth(), engine.getContentHeight());
        init();
    }
    
    /**
     * Inicjalizacja ekranu, wywoływana po ustawieniu rozmiaru.
     */
    protected abstract void init();
    
    public Engine getEngine() {
        return engine;
    }
}
