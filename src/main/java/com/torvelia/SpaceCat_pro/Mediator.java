/*
 * Holds process-wide state: the chosen game type, one sound manager, and the timer shared by the
 * engine and back handling.
 */
package com.torvelia.SpaceCat_pro;

import com.torvelia.SpaceCat_pro.game.GameType;

import java.util.Timer;

import mobi.valtato.util.sound.SoundManager;

public class Mediator {

    public static GameType currentGameType;
    public static final SoundManager soundManager = new SoundManager();
    public static final Timer timer = new Timer();

}
