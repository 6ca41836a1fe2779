/*
 * Base activity for menus: a table maps each button id to an event, and releasing a registered
 * button hands that event to the engine. Press and drag are ignored. The menu always reports the
 * whole activity at the origin as its bounds and cannot be moved.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.am.activity.components.NewButton;
import com.am.engine.Event;
import com.am.engine.activity.EngineActivity;

import java.util.Hashtable;

public abstract class Menu extends EngineActivity {

    /**
     * Keyed by boxed button id; registering a second event for the same id replaces the first.
     */
    private final Hashtable eventsById = new Hashtable();

    public Menu() {
    }

    public void refreshResources() {
    }

    public void buttonIsPressed(int id) {
    }

    public void buttonIsReleased(int buttonId) {
        // Only a release fires an event, and ids with no registered event are ignored.
        Event event = (Event) eventsById.get(new Integer(buttonId));
        if (null != event) {            
            getEngine().handleEvent(event);
        }        
    }

    public void buttonIsDragged(int id, int x, int y) {
    }

    public void returnState(int state, int touchZone) {
        // Calling this always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void registerEvent(NewButton button, Event event) {
        eventsById.put(new Integer(button.getID()), event);
    }

    public int getX() {
        // Menus always report the origin as their position.
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getWidth() {
        return getActivityWidth();
    }

    public int getHeight() {
        return getActivityHeight();
    }

    public void setPosition(int x, int y) {
        // Menus cannot be moved; any call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
