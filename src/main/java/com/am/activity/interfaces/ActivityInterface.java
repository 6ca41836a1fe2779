package com.am.activity.interfaces;

/**
 * Button callbacks that an {@link com.am.activity.main.Activity} makes for its buttons.
 */
public interface ActivityInterface {
    public void buttonIsPressed(int id);
    public void buttonIsReleased(int id);
    public void buttonIsDragged(int id, int x, int y);
}
