/*
 * Builds the pause screen: a sound toggle in the top-right corner plus resume and restart buttons,
 * each registered both as a button and for its engine event. When isAsha() is false it adds a
 * main-menu button in the bottom-right corner and moves restart to the center. A top-centered logo
 * and a vertically centered background image are appended after the buttons.
 */
package com.torvelia.SpaceCat_pro.menu;

import com.am.activity.components.NewButton;
import com.am.activity.tools.SystemProperties;
import com.am.engine.Engine;
import com.valtato.util.ImageManager;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PauseMenu extends Menu {

    boolean alreadyPainted = false;

    public void initResources() {
        
        NewButton mute = new SoundButton(this);
        // Unlike MainMenu, each button here is also passed to addButton as well as to
        // registerEvent.
        addButton(mute);
        // The toggle takes the top-right corner, leaving the bottom row for the other buttons.
        mute.setPosition(getActivityWidth() - mute.getWidth(), 0);
        registerEvent(mute, Engine.EVENT_MUTE);

        Image image = ImageManager.getImage("/img/btn/b_back2.png");
        NewButton resume = NewButton.createButtonWithImage(this, image);
        addButton(resume);
        registerEvent(resume, Engine.EVENT_RESUME);

        image = ImageManager.getImage("/img/btn/b_replay.png");
        NewButton restart = NewButton.createButtonWithImage(this, image);
        addButton(restart);
        registerEvent(restart, Engine.EVENT_RESTART);

        // When isAsha() is true, resume and restart take the two bottom corners. Otherwise the
        // main-menu button takes the bottom-right corner and restart is centered; e.g. width 240
        // and a 60-pixel button give x 90.
        if (SystemProperties.isAsha()) {
            resume.setPosition(0, getActivityHeight() - resume.getHeight());
            restart.setPosition(getActivityWidth() - restart.getWidth(), 
                    getActivityHeight() - restart.getHeight());
        } else {            
            
            image = ImageManager.getImage("/img/btn/b_menu.png");

            NewButton toMenu = NewButton.createButtonWithImage(this, image);
            toMenu.setPosition(getActivityWidth() - toMenu.getWidth(), 
                    getActivityHeight() - toMenu.getHeight());
            addButton(toMenu);
            registerEvent(toMenu, Engine.EVENT_MAIN_MENU);
            
            restart.setPosition((getActivityWidth() - restart.getWidth()) / 2, 
                    getActivityHeight() - restart.getHeight());
            resume.setPosition(0, getActivityHeight() - resume.getHeight());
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
