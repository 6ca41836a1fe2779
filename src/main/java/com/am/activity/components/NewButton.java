package com.am.activity.components;

import com.am.activity.main.Activity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite button of an activity. It joins its activity when created, so it is shown and handled
 * whether or not the activity's addButton is called for it.
 */
public class NewButton extends Sprite {
    private static int nextID;

    private final int id;

    public NewButton(Activity activity, Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
        synchronized (NewButton.class) {
            id = nextID++;
        }
        activity.addButton(this);
    }

    /**
     * A button whose single frame is the whole image.
     */
    public static NewButton createButtonWithImage(Activity activity, Image image) {
        return new NewButton(activity, image, image.getWidth(), image.getHeight());
    }

    public int getID() {
        return id;
    }
}
