/*
 * Gives a screen a layer stack for drawing, a list of buttons and a list of scrolling text fields
 * for touches. The three pointer methods all go through touch, which hit-tests the buttons via
 * buttonAt and reports the hit button's ID to the subclass's ActivityInterface callbacks. Only
 * when no visible button is under the pointer is the touch offered to the text fields, in the
 * order they were added. Buttons register themselves from NewButton's constructor, so they are in
 * both lists from creation.
 */
package com.am.activity.main;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.component.ScrollText;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * A screen built of layers. What is added first is drawn on top. Touches go to the visible buttons,
 * topmost first, and then to the text fields.
 */
public abstract class Activity implements ActivityInterface {
    /**
     * Tell touch which callback, or which text-field method, a pointer event maps to.
     */
    private static final int PRESSED = 0, RELEASED = 1, DRAGGED = 2;

    /**
     * Set only by the constructor here; nothing in this class uses the size for drawing or
     * hit-testing.
     */
    protected int activityWidth;
    protected int activityHeight;

    private final LayerManager layers = new LayerManager();
    private final Vector buttons = new Vector();
    private final Vector textFields = new Vector();

    public Activity(int width, int height) {
        activityWidth = width;
        activityHeight = height;
    }

    public int getActivityWidth() {
        return activityWidth;
    }

    public int getActivityHeight() {
        return activityHeight;
    }

    public void paint(Graphics g, int x, int y) {
        layers.paint(g, x, y);
    }

    public void append(Sprite sprite) {
        layers.append(sprite);
    }

    /**
     * A button already added is left where it is.
     */
    public void addButton(NewButton button) {
        // NewButton's constructor already calls this, so a later explicit call would otherwise
        // append the same sprite to the layer manager a second time; Sprite keeps identity
        // equality, so only the same object counts as a duplicate.
        if (!buttons.contains(button)) {
            buttons.addElement(button);
            append(button);
        }
    }

    /**
     * The text field gets the touches; its owner paints it.
     */
    public void addTextField(ScrollText textField) {
        // No duplicate check: a field added twice is offered each touch twice.
        textFields.addElement(textField);
    }

    public boolean pointerPressed(int x, int y) {
        return touch(PRESSED, x, y);
    }

    public boolean pointerReleased(int x, int y) {
        return touch(RELEASED, x, y);
    }

    public boolean pointerDragged(int x, int y) {
        return touch(DRAGGED, x, y);
    }

    /**
     * Returns true when a button or a text field used the touch.
     */
    private boolean touch(int kind, int x, int y) {
        // Buttons win outright: a touch inside a visible button never reaches a text field, and
        // true is returned whatever the callback does.
        NewButton button = buttonAt(x, y);
        if (button != null) {
            if (kind == PRESSED) buttonIsPressed(button.getID());
            else if (kind == RELEASED) buttonIsReleased(button.getID());
            else buttonIsDragged(button.getID(), x, y);
            return true;
        }
        for (int i = 0; i < textFields.size(); i++) {
            ScrollText text = (ScrollText) textFields.elementAt(i);
            // The loop stops at the first field that returns true, so later fields never see that
            // touch.
            if (kind == PRESSED ? text.pointerPressed(x, y)
                    : kind == RELEASED ? text.pointerReleased(x, y) : text.pointerDragged(x, y)) {
                return true;
            }
        }
        return false;
    }

    private NewButton buttonAt(int x, int y) {
        for (int i = 0; i < buttons.size(); i++) {
            NewButton button = (NewButton) buttons.elementAt(i);
            // Bounds are half-open: a button at x 10 with width 20 takes x 10 to 29, and x 30
            // misses. The first match in add order is returned, which is also the topmost button,
            // because buttons are appended to the layer manager in that same order.
            if (button.isVisible() && x >= button.getX() && y >= button.getY()
                    && x < button.getX() + button.getWidth()
                    && y < button.getY() + button.getHeight()) {
                return button;
            }
        }
        return null;
    }
}
