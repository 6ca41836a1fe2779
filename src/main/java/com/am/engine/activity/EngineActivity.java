/*
 * Adapts an Activity so it can run as an engine screen. setEngine attaches the engine and gives
 * the activity the engine's content size. It then calls initResources on the first attachment
 * only, and refreshResources on every attachment. paint(Graphics) delegates to paint(g, 0, 0).
 * getWidth and getHeight report the size that was stored at attachment.
 */
package com.am.engine.activity;

import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.main.Activity;
import com.am.engine.Engine;
import com.am.engine.EngineScreen;

import javax.microedition.lcdui.Graphics;

/**
 * An activity embedded by Engine.
 */
public abstract class EngineActivity extends Activity implements ActivityInterface, EngineScreen {

    private Engine engine;
    /**
     * Guards initResources, so repeated setEngine calls only run refreshResources.
     */
    private boolean initialized;

    public EngineActivity() {
        // The size is unknown at construction; setEngine overwrites activityWidth and
        // activityHeight with the engine's content area.
        super(0, 0);
    }

    public final void setEngine(Engine engine) {
        this.engine = engine;
        this.activityWidth = engine.getContentWidth();
        this.activityHeight = engine.getContentHeight();
        // The size is assigned before initResources, so first-time resources can be built against
        // the real content dimensions.
        if (!initialized) {
            initResources();
            initialized = true;
        }
        refreshResources();
    }

    public final Engine getEngine() {
        return engine;
    }

    /**
     * Always paints with a zero offset, through the overridable paint(Graphics, int, int).
     */
    public void paint(Graphics g) {
        paint(g, 0, 0);
    }

    public int getX() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getY() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getWidth() {
        return super.getActivityWidth();
    }

    public int getHeight() {
        return super.getActivityHeight();
    }

    public void setPosition(int x, int y) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isVisible() {
        return true;
    }

    public void setVisible(boolean visible) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Called on every setEngine, and on the first attachment it runs after initResources.
     */
    public abstract void refreshResources();

    public abstract void initResources();

}
