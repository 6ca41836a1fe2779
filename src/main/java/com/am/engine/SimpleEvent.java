package com.am.engine;

/**
 * Compared by reference, so two events with the same name stay distinct.
 */
public class SimpleEvent implements Event {
    private final String name;

    /**
     * Nazwa używana tylko w {@link #toString()}.
     */
    public SimpleEvent(String name) {
        this.name = name;
    }

    public String toString() {
        return "SimpleEvent(" + name + ")";
    }
    
}
