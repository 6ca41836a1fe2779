/*
 * Builds the main menu: play and two-player buttons on either side of the bottom center, help and
 * about buttons on the left, and a sound toggle on the right. When isAsha() is false a close
 * button is added in the bottom-right corner. Each button is mapped to an engine or Midlet event,
 * which the base Menu fires when the button is released. A top-centered logo and a vertically
 * centered background image are appended last.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.am.activity.components.NewButton;
import com.am.activity.tools.SystemProperties;
import com.am.engine.Engine;
import com.torvelia.SpaceCat_pro.Midlet;
import com.valtato.util.ImageManager;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MainMenu extends Menu {

    /**
     * Half of the gap left between the two play buttons at the screen's center line.
     */
    private final static int BUTTON_OFFSET = 8;
    

    public void initResources() {

        Image image = ImageManager.getImage("/img/btn/b_play.png");
        NewButton newGame = NewButton.createButtonWithImage(this, image);
        // Starts BUTTON_OFFSET right of center while the two-player button ends BUTTON_OFFSET left
        // of it, leaving a 16-pixel gap; e.g. width 240 puts the play button at x 128.
        newGame.setPosition(getActivityWidth() / 2 + BUTTON_OFFSET,
                getActivityHeight() - newGame.getHeight());
        registerEvent(newGame, Midlet.NEW_GAME_ONE_PLAYER);
        image = ImageManager.getImage("/img/btn/b_players.png");
        NewButton multiplayer = NewButton.createButtonWithImage(this, image);
        multiplayer.setPosition(getActivityWidth() / 2 - multiplayer.getWidth() - BUTTON_OFFSET, 
                getActivityHeight() - multiplayer.getHeight());
        registerEvent(multiplayer, Midlet.NEW_GAME_TWO_PLAYERS);

        image = ImageManager.getImage("/img/btn/b_help.png");
        NewButton help = NewButton.createButtonWithImage(this, image);
        // Help takes the bottom-left corner, and about sits 50 pixels above that row.
        help.setPosition(0, getActivityHeight() - help.getHeight());
        registerEvent(help, Engine.EVENT_HELP);

        image = ImageManager.getImage("/img/btn/b_info.png");
        NewButton about = NewButton.createButtonWithImage(this, image);
        about.setPosition(0, getActivityHeight() - 50 - about.getHeight());
        registerEvent(about, Engine.EVENT_ABOUT);

        // The toggle takes the image for the current sound state from SoundButton's shared static
        // image.
        SoundButton mute = new SoundButton(this);
        registerEvent(mute, Engine.EVENT_MUTE);
        
        // When isAsha() is true the toggle gets the bottom-right corner; otherwise the close
        // button takes that corner and the toggle moves 50 pixels up.
        if (SystemProperties.isAsha()) {
            mute.setPosition(getActivityWidth() - mute.getWidth(), 
                    getActivityHeight() - mute.getHeight());
        } else {
            mute.setPosition(getActivityWidth() - mute.getWidth(), 
                    getActivityHeight() - 50 - mute.getHeight());

            image = ImageManager.getImage("/img/btn/b_close.png");
            // Built with the full image as one frame.
            NewButton close = new NewButton(this, image, image.getWidth(), image.getHeight());
            close.setPosition(getActivityWidth() - close.getWidth(), 
                    getActivityHeight() - close.getHeight());
            registerEvent(close, Engine.EVENT_EXIT);
        }
        image = ImageManager.getImage("/img/logo.png");
        Sprite logo = new Sprite(image);
        // Horizontally centered at the top edge.
        logo.setPosition((getActivityWidth() - logo.getWidth()) / 2, 0);
        append(logo);

        image = ImageManager.getImage("/img/menu.jpg");
        Sprite sprite = new Sprite(image);

        //position: center
        int y = (getActivityHeight() - sprite.getHeight()) / 2;
        int x = 0;

        sprite.setPosition(x, y);
        append(sprite);


    }

    public void refreshResources() {
    }
}
