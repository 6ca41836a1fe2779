/*
 * Wraps the screen that FreeEngine shows inside a full-screen screen that also carries an ad
 * banner overlay, or an empty placeholder when ads are off or the app is unlocked. At construction
 * it chooses the banner or the placeholder and cuts the content rectangle out of the screen so the
 * banner does not cover the content. The content is drawn shifted by the content offset with the
 * overlay above it. Touch goes first to the overlay, then, translated, to the content. A blocker
 * listener can later switch to the no-ad layout and report this through engine events.
 */
package com.am.engine;

import com.am.ashamidlet.AshaMidlet;
import com.am.ashamidlet.Settings;
import com.am.blockapplib.main.BlockerListener;
import com.am.component.Component;
import com.am.resad.Ad;
import com.am.resad.AdOverlay;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

class FreeContainer implements EngineScreen {
    /**
     * Pixels a banner takes from the content: height for an unrotated banner, width for a rotated
     * one.
     */
    private static final int BANNER_HEIGHT = 40;
    /**
     * Either the AdOverlay or an empty SimpleScreen, never null after construction, so paint and
     * touch call it without checks.
     */
    private Component adOverlay;
    /**
     * Never null, because setContent swaps null for an empty SimpleScreen.
     */
    private EngineScreen content;
    private final Engine engine;
    /**
     * Content rectangle in screen coordinates, set by initAdOverlay or initOverlayPaid and reset
     * to the full screen on unlock.
     */
    private int contentX = 0;
    private int contentY = 0;
    private int contentWidth;
    private int contentHeight;
    private final int screenHeight;
    private final int screenWidth;
    
    public FreeContainer(AshaMidlet midlet, FreeEngine engine, int width, int height) {
        // Defaults to an unrotated banner, centred horizontally at the top.
        this(midlet, engine, width, height, 0, "center", "top");
    }
    
    public FreeContainer(final AshaMidlet midlet, final FreeEngine engine, int screenWidth,
            int screenHeight, int angle, String bannerHAlign, String bannerVAlign) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The listener callbacks use the engine parameter, so they do not depend on the field
        // assigned below.
        initOverlay(midlet, engine, screenWidth, screenHeight, angle, bannerHAlign, bannerVAlign);
        content = new SimpleScreen();
        this.engine = engine;
    }
    
    public void paint(Graphics g) {
        // Content paints in its own coordinates, then the translation is undone so the overlay
        // paints in screen coordinates on top.
        g.translate(contentX, contentY);
        content.paint(g);
        g.translate(-contentX, -contentY);
        adOverlay.paint(g);
    }
    
    public boolean pointerPressed(int x, int y) {
        // The overlay sees the press first, and the content sees it only if the overlay does not
        // consume it, shifted into content coordinates: a press at (100, 50) with contentY 40
        // reaches the content as (100, 10).
        return adOverlay.pointerPressed(x, y) || content.pointerPressed(x - contentX, y - contentY);
    }
    
    public boolean pointerReleased(int x, int y) {
        return adOverlay.pointerReleased(x, y) || content.pointerReleased(x - contentX, y - contentY);
    }    

    public boolean pointerDragged(int x, int y) {
        return adOverlay.pointerDragged(x, y) || content.pointerDragged(x - contentX, y - contentY);
    }        

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }   
    
    public void setContent(EngineScreen content) {
        // The placeholder stands in for null so no other method needs a null check, and getContent
        // maps it back to null.
        if (content == null) this.content = new SimpleScreen();
        else {
            // The screen is bound to the engine after the content size is known, so
            // SimpleEngineScreen can size itself from the content area.
            content.setEngine(engine);
            this.content = content;
        }
    }

    public EngineScreen getContent() {
        EngineScreen result = content;
        // Hides the placeholder, so FreeEngine.getCurrent reports null, as Engine does when no
        // screen is set.
        if (result instanceof SimpleScreen) return null;
        return result;
    }   
    
    public void setEngine(Engine engine) {
        // Only the content is told, and content set later is bound to the engine given to the
        // constructor.
        content.setEngine(engine);
    }
    
    int getContentX() {
        return contentX;
    }
    
    int getContentY() {
        return contentY;
    }
    
    private void initOverlay(final AshaMidlet midlet, final FreeEngine engine, final int screenWidth,
            final int screenHeight, int angle, String bannerHAlign, String bannerVAlign) {
        // On unlock it turns ads off, gives the content the whole screen and swaps the banner for
        // the placeholder before sending EVENT_PURCHASE, so handlers see the final layout. Blocker
        // show and hide are only forwarded as events.
        midlet.blocker.setBlockerListener(new BlockerListener() {
            public void onAppUnlock() {
                Ad.getInstance().setEnabled(false);
                contentX = contentY = 0;
                contentWidth = screenWidth;
                contentHeight = screenHeight;
                adOverlay = new SimpleScreen();
                engine.handleEvent(FreeEngine.EVENT_PURCHASE);
            }

            public void onBlockerShow() {
                engine.handleEvent(FreeEngine.EVENT_SHOW_BLOCKER);
            }

            public void onBlockerHide() {
                engine.handleEvent(FreeEngine.EVENT_HIDE_BLOCKER);
            }
        });
        // The banner is shown only when the setting is exactly TRUE, the ad settings resource is
        // packaged and the app is not purchased. If any test fails, the content gets the full
        // screen.
        boolean showAd = Settings.get("BLOCKER_ENABLED").equals("TRUE")
                && FreeContainer.class.getResourceAsStream("/ads/settings.txt") != null
                && !midlet.blocker.isPurchased();
        System.out.println("Showing ad: " + showAd);
        if (!showAd) initOverlayPaid();
        else {
            initAdOverlay(midlet, screenWidth, screenHeight, angle, bannerHAlign, bannerVAlign);
        }
    }
    
    private void initAdOverlay(MIDlet midlet, int screenWidth, int screenHeight, int angle,
            String bannerHAlign, String bannerVAlign) {
        AdOverlay ao = new AdOverlay(midlet, screenWidth, screenHeight, true);
        ao.setAngle(angle);
        ao.setAlign(bannerHAlign, bannerVAlign);
        // Starts from the full screen and then shrinks only the side the banner occupies.
        contentX = 0;
        contentY = 0;
        contentWidth = screenWidth;
        contentHeight = screenHeight;
        // Banner not rotated:
        if (angle == 0 || angle == 180) {
            // Portrait screen: a top/bottom banner takes height from the content
            if (screenWidth < screenHeight) {
                // Example: a 240x400 portrait screen at angle 0 gives contentY 40 and height 360
                // for a top banner, and contentY 0 and height 360 for a bottom banner. A centred
                // banner leaves the full screen.
                if (bannerVAlign.equals("top")) {
                    contentY = BANNER_HEIGHT;
                    contentHeight -= BANNER_HEIGHT;
                }
                else if (bannerVAlign.equals("bottom")) {
                    contentHeight -= BANNER_HEIGHT;
                }
            }
        }
        // Rotated banner:
        else {
            // Landscape screen: a left/right banner takes width from the content
            if (screenWidth > screenHeight) {
                // Example: a 400x240 landscape screen rotated 90 with a left banner gives contentX
                // 40 and width 360. A rotated banner on a portrait screen leaves the content
                // whole.
                if (bannerHAlign.equals("left")) {
                    contentX = BANNER_HEIGHT;
                    contentWidth -= BANNER_HEIGHT;
                }
                else if (bannerHAlign.equals("right")) {
                    contentWidth -= BANNER_HEIGHT;
                }
            }
        }
        // Shift the content past a top or left banner
        if (screenWidth < screenHeight) {
            // Applies the same offsets as above in the same cases. Width and height are not
            // changed here.
            if (bannerVAlign.equals("top") && (angle == 0 || angle == 180)) contentY = BANNER_HEIGHT;
        }
        else {
            if (bannerHAlign.equals("left") && angle != 0 && angle != 180) contentX = BANNER_HEIGHT;
        }
        // The overlay is reset once its angle and alignment are set, then installed.
        ao.reset();
        adOverlay = ao;
    }
    
    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    public void setPosition(int x, int y) {
        // The position stays at the origin, and moving or hiding the container is not supported.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private void initOverlayPaid() {
        // Without a banner the placeholder consumes no touch, and the content fills the screen at
        // offset 0, 0.
        adOverlay = new SimpleScreen();
        contentWidth = screenWidth;
        contentHeight = screenHeight;
    }
    
    public void setVisible(boolean visible) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Null object for both an absent content and an absent banner: it paints nothing, consumes no
     * touch and reports zero size.
     */
    private class SimpleScreen implements EngineScreen {

        public void paint(Graphics g) {
        }

        public boolean pointerPressed(int x, int y) {
            return false;
        }

        public void setEngine(Engine engine) {
        }

        public boolean pointerReleased(int x, int y) {
            return false;
        }

        public boolean pointerDragged(int x, int y) {
            return false;
        }

        public int getX() {
            return 0;
        }

        public int getY() {
            return 0;
        }

        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }

        public void setPosition(int x, int y) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void setVisible(boolean visible) {
            throw new UnsupportedOperationException();
        }

        public boolean isVisible() {
            return true;
        }
    }

    public boolean isVisible() {
        return true;
    }
}
