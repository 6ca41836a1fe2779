/*
 * Full-screen menu that shows a block of text in a scroll box inside fixed margins, over a
 * vertically centered background. When isAsha() is false it also adds a button that returns to the
 * main menu. initResources creates the scroll box, so the setters below need it to have run first.
 * paint draws the scroll box itself, shifted by the paint translation.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.am.activity.components.NewButton;
import com.am.activity.tools.SystemProperties;
import com.am.component.ScrollText;
import com.am.engine.Engine;
import com.torvelia.SpaceCat_pro.Res;
import com.valtato.util.ImageManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class InfoMenu extends Menu {

   

    public static final int TOP_MARGIN = 5;
    public static final int RIGHT_MARGIN = 5;
    /**
     * When isAsha() is false, 45 pixels at the bottom are kept free for the main-menu button that
     * initResources adds then.
     */
    public static final int BOTTOM_MARGIN = SystemProperties.isAsha()? 5: 45;
    public static final int LEFT_MARGIN = 5;
    
    private ScrollText scrollText;
    private final String text;

    public InfoMenu(String text) {
        this.text = text;
    }

    public void initResources() {
        Font font = Res.FONT_INFO;

        // The box fills the activity minus the margins; e.g. a 240x320 activity with isAsha()
        // false gives 230x270.
        scrollText = new ScrollText(font, getActivityWidth() - LEFT_MARGIN - RIGHT_MARGIN,
                getActivityHeight() - TOP_MARGIN - BOTTOM_MARGIN, text);
        scrollText.setPosition(LEFT_MARGIN, TOP_MARGIN);
        addTextField(scrollText);
        // Must come after the box is created, because setTextColor writes to scrollText.
        setTextColor(Res.COLOR_TEXT_INFO);

        if (!SystemProperties.isAsha()) {
            Image image = ImageManager.getImage("/img/btn/b_menu.png");

            NewButton toMenu = NewButton.createButtonWithImage(this, image);
            // Bottom-right corner, inside the area that BOTTOM_MARGIN keeps free.
            toMenu.setPosition(getActivityWidth() - toMenu.getWidth(), 
                    getActivityHeight() - toMenu.getHeight());
            registerEvent(toMenu, Engine.EVENT_MAIN_MENU);
        }
        
        Image image = ImageManager.getImage("/img/back.jpg");
        Sprite background = new Sprite(image);
        // Left-aligned and vertically centered; an image taller than the screen overflows equally
        // at the top and bottom.
        background.setPosition(0, (getActivityHeight() - background.getHeight()) / 2);
        append(background);
    }
    
    /**
     *
     * @param color - RGB int
     */
    public void setTextColor(int color) {
        // The scroll indicator and the text share one color.
        scrollText.setScrollColor(color);
        scrollText.setTextColor(color);
    }

    /**
     * Set scroll text position
     *
     * @param x - x coordinate of the left upper corner of scrollView
     * @param y - y coordinate of the left upper corner of scrollView
     */
    public void setScrollTextPosition(int x, int y) {
        scrollText.setPosition(x, y);
    }

    /**
     * Set text frame size
     *
     * @param w - scrollView width
     * @param h - scrollView height
     */
    public void setScrollTextSize(int w, int h) {
        scrollText.setSize(w, h);

    }

    public void paint(Graphics g, int translateX, int translateY) {
        super.paint(g, translateX, translateY);

        int oldX = scrollText.getX();
        int oldY = scrollText.getY();

        // The translation is applied only for this paint, and the stored position is restored
        // afterwards so offsets do not build up across frames; e.g. a box at (5, 5) with
        // translation (0, -10) is drawn at (5, -5).
        scrollText.setPosition(oldX + translateX, oldY + translateY);
        scrollText.paint(g);

        scrollText.setPosition(oldX, oldY);
    }
}
