/*
 * Builds the end-of-game screen for one game result: a sound toggle, replay and main-menu buttons,
 * one or two result labels, a background image and a win or lose sound. initResources adds the
 * buttons, then the labels, then the background, and the result chosen in the constructor decides
 * the labels and the sound. Two-player results show two labels, the upper one turned 180 degrees
 * so it reads from the opposite side of the device. Each label is text rendered into an image
 * whose alpha comes from the glyph darkness, tinted with one colour.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.am.activity.components.NewButton;
import com.am.activity.tools.SystemProperties;
import com.am.engine.Engine;
import com.torvelia.SpaceCat_pro.Res;
import com.torvelia.SpaceCat_pro.game.GameResult;
import com.valtato.util.ImageManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import mobi.valtato.util.sound.SoundManager;

public class WinMenu extends Menu {

    /**
     * Any value other than the six handled in initLabels makes initResources throw
     * IllegalStateException before the background or sound is added.
     */
    private final GameResult result;

    public WinMenu(GameResult result) {
        this.result = result;
    }


    public void initResources() {

        initButtons();
        initLabels();

        //Back
        Image imgBack = ImageManager.getImage("/img/back.jpg");

        Sprite back = new Sprite(imgBack);
        // Centres the background vertically at x 0; an image taller than the activity gets a
        // negative y.
        back.setPosition(0, (getActivityHeight() - back.getHeight()) / 2);

        append(back);

        //sound
        if (result == GameResult.ONE_PLAYER_WIN ||
                result == GameResult.TWO_PLAYERS_FIRST_WIN ||
                result == GameResult.TWO_PLAYERS_SECOND_WIN) {

            // Each result with a winner, including either two-player win, plays the win sound;
            // draws and a one-player loss play the lose sound.
            SoundManager.getActive().play("/snd/win.mp3");
        } else {

            SoundManager.getActive().play("/snd/lose.mp3");
        }
    }

    private void initLabelOnePlayer(String text) {
        Sprite sprite = createLabel(text, Res.FONT_GAMEOVER, Res.COLOR_TEXT_WIN);
        // Centred horizontally at one third of the height, e.g. width 240 and label width 100 give
        // x 70.
        sprite.setPosition((getWidth() - sprite.getWidth()) / 2, getHeight() / 3);

        append(sprite);
    }

    private void initLabelsTwoPlayers(String topText, String bottomText) {

        Sprite topSprite = createLabel(topText, Res.FONT_GAMEOVER, Res.COLOR_TEXT_WIN);
        // The upright label sits at two thirds of the height, in the lower half.
        topSprite.setPosition((getWidth() - topSprite.getWidth()) / 2,
                2 * getHeight() / 3);

        append(topSprite);

        Sprite bottomSprite = createLabel(bottomText, Res.FONT_GAMEOVER, Res.COLOR_TEXT_WIN);
        // The rotation keeps width and height, so y = height/3 - labelHeight ends the label
        // exactly at the one-third line, e.g. height 320 and label 20 give y 86.
        bottomSprite.setTransform(Sprite.TRANS_ROT180);
        bottomSprite.setPosition((getWidth() - bottomSprite.getWidth()) / 2,
                getHeight() / 3 - bottomSprite.getHeight());

        append(bottomSprite);
    }

    /**
     * Draws black text on a mutable image, which starts white, then turns it into a mask of the
     * given colour. White becomes transparent, black opaque, and anti-aliased edges partly transparent.
     */
    private Sprite createLabel(String text, Font font, int color) {

        Image image = Image.createImage(font.stringWidth(text), font.getHeight());
        Graphics g = image.getGraphics();
        g.setColor(0); //black
        g.setFont(font);
        g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);

        //get data
        int[] data = new int[image.getWidth() * image.getHeight()];
        image.getRGB(data, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        //modify color: darker pixels become more opaque
        for (int i = 0; i < data.length; i++) {

            int clr = data[i];

            int r = (clr) & 0x000000FF;
            // Only the blue byte is read since the text is black on white, e.g. mid-grey 0x80
            // gives alpha 0x7F, half transparent.
            int a = 0xFF - r;

            // color is ORed under the alpha, so its top byte must be zero. 0xFFFFFF with alpha 0xBF
            // gives 0xBFFFFFFF.
            clr = (a << 24) | color;

            //set
            data[i] = clr;
        }

        // processAlpha true keeps the computed alpha instead of treating pixels as opaque.
        image = Image.createRGBImage(data, image.getWidth(), image.getHeight(), true);

        //create sprite
        return new Sprite(image);
    }

    public void refreshResources() {
    }

    private void initLabels() throws IllegalStateException {

        if (result == GameResult.ONE_PLAYER_WIN) {

            initLabelOnePlayer(Res.TEXT_WIN);
        } else if (result == GameResult.ONE_PLAYER_LOSS) {

            initLabelOnePlayer(Res.TEXT_LOSS);
        } else if (result == GameResult.ONE_PLAYER_DRAW) {

            initLabelOnePlayer(Res.TEXT_DRAW);
        } else if (result == GameResult.TWO_PLAYERS_FIRST_WIN) {

            // First player wins: the upright lower label says win and the rotated upper label says
            // loss; the next branch swaps them.
            initLabelsTwoPlayers(Res.TEXT_WIN, Res.TEXT_LOSS);
        } else if (result == GameResult.TWO_PLAYERS_SECOND_WIN) {

            initLabelsTwoPlayers(Res.TEXT_LOSS, Res.TEXT_WIN);
        } else if (result == GameResult.TWO_PLAYERS_DRAW) {

            initLabelsTwoPlayers(Res.TEXT_DRAW, Res.TEXT_DRAW);
        } else {

            throw new IllegalStateException();
        }
    }


    private void initButtons() {

        NewButton bSound = new SoundButton(this);
        addButton(bSound);
        // Pinned to the top-right corner of the activity.
        bSound.setPosition(getActivityWidth() - bSound.getWidth(), 0);
        registerEvent(bSound, Engine.EVENT_MUTE);

        //restart
        Image imgReplay = ImageManager.getImage("/img/btn/b_replay.png");
        NewButton bReplay = NewButton.createButtonWithImage(this, imgReplay);
        addButton(bReplay);
        registerEvent(bReplay, Engine.EVENT_RESTART);

        //alignment
        if (SystemProperties.isAsha()) {
            //asha to center
            bReplay.setPosition(
                    (getActivityWidth() - bReplay.getWidth()) / 2,
                    getActivityHeight() - bReplay.getHeight());
        } else {
            // Outside Asha devices replay goes bottom-left and a main-menu button bottom-right; on
            // Asha only the centred replay is added.
            bReplay.setPosition(
                    0,
                    getActivityHeight() - bReplay.getHeight());

            //main menu button
            Image imgMenu = ImageManager.getImage("/img/btn/b_menu.png");
            NewButton bMainMenu = NewButton.createButtonWithImage(this, imgMenu);
            bMainMenu.setPosition(
                    getActivityWidth() - bMainMenu.getWidth(),
                    getActivityHeight() - bMainMenu.getHeight());

            addButton(bMainMenu);
            registerEvent(bMainMenu, Engine.EVENT_MAIN_MENU);
        }
    }
}
