/*
 * Sound on/off button whose state and image are shared by all instances through static fields.
 * setEnabled mutes or unmutes SoundManager, loads the matching image and pushes it to every button
 * still reachable through a list of weak references. The constructor builds each button from the
 * current shared image and adds it to that list, so all toggles on screen show the same state.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.am.activity.components.NewButton;
import com.am.activity.main.Activity;
import com.valtato.util.ImageManager;

import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import mobi.valtato.util.sound.SoundManager;

public class SoundButton extends NewButton {

    /**
     * The image for the current state, reused by every new button.
     */
    private static Image image;
    private static boolean enabled;
    /**
     * Weak references, so the list does not keep discarded buttons alive.
     */
    private static Vector instances;

    static {
        // The list must exist before setEnabled runs, since setEnabled walks it. That call also
        // loads the image the constructor needs.
        instances = new Vector();
        setEnabled(true);
    }

    public SoundButton(Activity activity) {
        // Sized from the current image, so a new button already shows the current state.
        super(activity, image, image.getWidth(), image.getHeight());

        // Drop references to buttons that were already collected
        for (int i = instances.size() - 1; i >= 0; i--) {
            WeakReference ref = (WeakReference) instances.elementAt(i);
            SoundButton button = (SoundButton) ref.get();
            if (button == null) {
                instances.removeElementAt(i);
            }
        }

        instances.addElement(new WeakReference(this));
    }
    
    public static void setEnabled(boolean enabled) {
        SoundButton.enabled = enabled;
        // The mute flag is the inverse of enabled.
        SoundManager.setMute(!enabled);
        
        String path = enabled? "/img/btn/b_sound.png": "/img/btn/b_sound_off.png";
        Image image = ImageManager.getImage(path);
        SoundButton.image = image;
        
        // Walks backwards so removing collected entries does not skip any; live buttons get the
        // new image and its full size.
        for (int i = instances.size() - 1; i >= 0; i--) {
            WeakReference ref = (WeakReference) instances.elementAt(i);
            SoundButton button = (SoundButton) ref.get();
            if (button != null) {
                button.setImage(image, image.getWidth(), image.getHeight());
            } else {
                instances.removeElementAt(i);
            }
        }
    }
    
    public static boolean enabled() {
        return enabled;
    }
    
    public static void flip() {
        // Toggles the state, running the same mute, image and button update as setEnabled.
        setEnabled(!enabled);
    }
}
