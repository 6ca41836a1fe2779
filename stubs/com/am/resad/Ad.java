/*
 * Stand-in for the ad library (ad service, not served): one shared instance that hands out plain
 * banner strips and can be turned off.
 */
package com.am.resad;

import javax.microedition.midlet.MIDlet;

public class Ad {
    private static Ad instance;

    int screenWidth;
    int screenHeight;
    boolean enabled;

    private Ad(int screenWidth, int screenHeight, boolean enabled) {
        setScreenSize(screenWidth, screenHeight);
        this.enabled = enabled;
    }

    public static void createInstance(MIDlet midlet, int screenWidth, int screenHeight,
            boolean showBanner) {
        instance = new Ad(screenWidth, screenHeight, showBanner);
    }

    public static Ad getInstance() {
        return instance;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public BannerSprite createBannerSprite(int angle, String alignX, String alignY) {
        return new BannerSprite(this, angle == 90 || angle == 270, alignX, alignY);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
