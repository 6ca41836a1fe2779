/*
 * Wraps the banner ad as a component. The constructor creates the shared Ad instance from the
 * screen size and banner flag, then builds a banner sprite through reset. Painting, presses and
 * releases are forwarded to that sprite, and drags are never consumed. Angle and alignment are
 * read only when reset builds the sprite, so changing them has no visible effect until reset runs
 * again.
 */
package com.am.resad;

import com.am.component.Component;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdOverlay implements Component {

    private BannerSprite sprite;
    /**
     * These defaults (angle 0, center, bottom) shape the sprite built by the constructor's reset.
     */
    private int angle = 0;
    private String alignX = "center";
    private String alignY = "bottom";

    public AdOverlay(MIDlet midlet, int screenWidth, int screenHeight, boolean showBanner) {
        Ad.createInstance(midlet, screenWidth, screenHeight, showBanner);
        // reset has to follow createInstance because it reads Ad.getInstance().
        reset();
    }

    public void setScreenSize(int width, int height) {
        Ad.getInstance().setScreenSize(width, height);
    }

    public void setAlign(String x, String y) {
        this.alignX = x;
        this.alignY = y;
    }

    /**
     * The current sprite is not rebuilt here; call reset to apply the new angle.
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void paint(Graphics g) {
        sprite.paint(g);
    }

    public boolean pointerPressed(int x, int y) {
        return sprite.touchDown(x, y);
    }

    public boolean pointerReleased(int x, int y) {
        return sprite.touchUp(x, y);
    }

    public boolean pointerDragged(int x, int y) {
        // Reports every drag as not handled.
        return false;
    }

    public void reset() {
        sprite = Ad.getInstance().createBannerSprite(angle, alignX, alignY);
    }

    public int getX() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getY() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getWidth() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getHeight() {
        throw new UnsupportedOperationException("Not supported yet.");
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

}
