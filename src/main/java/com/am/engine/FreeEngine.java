/*
 * Engine variant that places every screen inside one FreeContainer, so the ad banner or its
 * placeholder is drawn and receives touch alongside the screen. The container becomes Engine's
 * current screen at construction. setCurrent, getCurrent and the content geometry are redirected
 * to it, so screens sized from the content width and height stay clear of the banner.
 */
package com.am.engine;

import com.am.ashamidlet.AshaMidlet;

import java.util.Timer;

public class FreeEngine extends Engine {
    /**
     * True when the ad settings resource is packaged with the application.
     */
    public static final boolean IS_FREE = exists("/ads/settings.txt");
    public static final Event EVENT_SHOW_BLOCKER = new SimpleEvent("Blocker show");
    public static final Event EVENT_HIDE_BLOCKER = new SimpleEvent("Blocker hide");
    public static final Event EVENT_PURCHASE = new SimpleEvent("Purchase");
    
    private FreeContainer container;
    
    public FreeEngine(AshaMidlet midlet, Timer timer, int angle, String bannerHAlign,
            String bannerVAlign) {
        // The Engine constructor has already entered full-screen mode when init reads the screen
        // size.
        super(timer);
        init(midlet, angle, bannerHAlign, bannerVAlign);
    }
    
    public FreeEngine(AshaMidlet midlet, Timer timer) {
        this(midlet, timer, 0, "center", "top");
    }
    
    public FreeEngine(AshaMidlet midlet) {
        this(midlet, 0, "center", "top");
    }
    
    public FreeEngine(AshaMidlet midlet, int angle, String bannerHAlign, String bannerVAlign) {
        this(midlet, new Timer(), angle, bannerHAlign, bannerVAlign);
    }
    
    public void setCurrent(EngineScreen screen) {
        container.setContent(screen);
    }
    
    public EngineScreen getCurrent() {
        return container.getContent();
    }

    public int getContentWidth() {
        return container.getContentWidth();
    }

    public int getContentHeight() {
        return container.getContentHeight();
    }
    
    public int getContentX() {
        return container.getContentX();
    }
    
    public int getContentY() {
        return container.getContentY();
    }
    
    private void init(AshaMidlet midlet, int angle, String bannerHAlign, String bannerVAlign) {
        container = new FreeContainer(midlet, this, super.getWidth(), super.getHeight(),
                angle, bannerHAlign, bannerVAlign);
        // Calls Engine.setCurrent to install the container itself, because this class's setCurrent
        // would nest it inside itself.
        super.setCurrent(container);
    }
    
    static boolean exists(String filename) {
        // getResourceAsStream yields null for a missing resource.
        return FreeContainer.class.getResourceAsStream(filename) != null;
    }
}
