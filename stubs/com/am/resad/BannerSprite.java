/*
 * Stand-in for the ad library's banner (ad service, not served): a plain strip 40 px across,
 * along the screen edge that the alignment names. It takes the touches inside it while the ad is
 * enabled.
 */
package com.am.resad;

import javax.microedition.lcdui.Graphics;

public class BannerSprite {
    private static final int SIZE = 40;

    private final Ad ad;
    private final boolean rotated;
    private final String alignX;
    private final String alignY;

    BannerSprite(Ad ad, boolean rotated, String alignX, String alignY) {
        this.ad = ad;
        this.rotated = rotated;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    public void paint(Graphics g) {
        if (ad.enabled) {
            g.setColor(0x808080);
            g.fillRect(x(), y(), width(), height());
        }
    }

    public boolean touchDown(int x, int y) {
        return ad.enabled && x >= x() && y >= y() && x < x() + width() && y < y() + height();
    }

    public boolean touchUp(int x, int y) {
        return touchDown(x, y);
    }

    private int width() {
        return rotated ? SIZE : ad.screenWidth;
    }

    private int height() {
        return rotated ? ad.screenHeight : SIZE;
    }

    private int x() {
        return place(alignX, "left", "right", ad.screenWidth - width());
    }

    private int y() {
        return place(alignY, "top", "bottom", ad.screenHeight - height());
    }

    private static int place(String align, String start, String end, int room) {
        return align.equals(start) ? 0 : align.equals(end) ? room : room / 2;
    }
}
