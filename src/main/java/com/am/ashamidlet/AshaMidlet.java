package com.am.ashamidlet;

import com.am.blockapplib.main.Blocker;

import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet told of its life by onCreate on the first start, onResume on later ones, onPause and
 * onDestroy. It owns the purchase blocker.
 */
public abstract class AshaMidlet extends MIDlet {
    public final Blocker blocker = new Blocker();

    private boolean created;

    protected void startApp() {
        if (created) {
            onResume();
        } else {
            created = true;
            onCreate();
        }
    }

    protected void pauseApp() {
        onPause();
    }

    protected void destroyApp(boolean unconditional) {
        onDestroy();
    }

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
