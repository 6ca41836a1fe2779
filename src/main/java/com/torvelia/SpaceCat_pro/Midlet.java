/*
 * Starts the application. onCreate loads text resources and creates a FreeEngine that shares the
 * Mediator timer. It then registers the event handlers, sets the theme music, shows the engine and
 * raises the main-menu event. initHandlers wires engine events to menus, the game's lifetime,
 * sound, hide/show handling and exit. The private events DISPOSE_GAME and SWITCH_TO_MENU_SOUND are
 * raised only through the translation handlers registered there.
 */
package com.torvelia.SpaceCat_pro;

import com.am.ashamidlet.AshaMidlet;
import com.am.engine.Engine;
import com.am.engine.Event;
import com.am.engine.EventHandler;
import com.am.engine.FreeEngine;
import com.am.engine.SimpleEvent;
import com.torvelia.SpaceCat_pro.game.Game;
import com.torvelia.SpaceCat_pro.game.GameResult;
import com.torvelia.SpaceCat_pro.game.GameType;
import com.torvelia.SpaceCat_pro.menu.AboutMenu;
import com.torvelia.SpaceCat_pro.menu.HelpMenu;
import com.torvelia.SpaceCat_pro.menu.MainMenu;
import com.torvelia.SpaceCat_pro.menu.PauseMenu;
import com.torvelia.SpaceCat_pro.menu.SoundButton;
import com.torvelia.SpaceCat_pro.menu.WinMenu;

import java.util.Hashtable;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

import mobi.valtato.util.sound.SoundManager;

public class Midlet extends AshaMidlet {

    public static final Event NEW_GAME_ONE_PLAYER = new SimpleEvent("New Game for one player");
    public static final Event NEW_GAME_TWO_PLAYERS = new SimpleEvent("New Game for two players");

    private static final Event DISPOSE_GAME = new SimpleEvent("Dispose game");
    private static final Event SWITCH_TO_MENU_SOUND = new SimpleEvent("Switch to menu sound");

    public void onCreate() {
        // Must run first so that APP_NAME and TEXT_ABOUT are set before any screen reads them.
        Res.init(this);
        Engine engine = new FreeEngine(this, Mediator.timer, 0, "center", "bottom");
        // Handlers are registered before the first event is raised at the end of onCreate, so the
        // main menu has a handler when it arrives.
        initHandlers(engine);
        Mediator.soundManager.setBGM("/snd/theme.mp3");
        Display.getDisplay(this).setCurrent(engine);
        engine.handleEvent(Engine.EVENT_MAIN_MENU);
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    private void initHandlers(final Engine engine) {
        // Entering the main menu also translates to DISPOSE_GAME, the disposal event of the Game
        // lifetime registered below.
        engine.addTranslationHandler(Engine.EVENT_MAIN_MENU, DISPOSE_GAME);
        engine.addTranslationHandler(Engine.EVENT_RESTART, Engine.EVENT_NEW_GAME);

        // Both the main menu and pause translate to SWITCH_TO_MENU_SOUND, whose handler resumes
        // the sound manager.
        engine.addTranslationHandler(Engine.EVENT_MAIN_MENU, SWITCH_TO_MENU_SOUND);
        engine.addTranslationHandler(Engine.EVENT_PAUSE, SWITCH_TO_MENU_SOUND);

        engine.addTranslationHandler(Engine.EVENT_WIN, DISPOSE_GAME);

        // Menu screens are registered by class against the events that show them.
        engine.addLazyHandler(Engine.EVENT_MAIN_MENU, MainMenu.class);
        engine.addLazyHandler(Engine.EVENT_HELP, HelpMenu.class);
        engine.addLazyHandler(Engine.EVENT_ABOUT, AboutMenu.class);
        engine.addLazyHandler(Engine.EVENT_PAUSE, PauseMenu.class);

        engine.addHandler(new BackEventHandler());

        // Game is bound to EVENT_NEW_GAME and EVENT_RESUME, with DISPOSE_GAME as its disposal
        // event; the main-menu and win translations raise that event.
        engine.addLifetimeHandler(Engine.EVENT_NEW_GAME, Engine.EVENT_RESUME, DISPOSE_GAME, Game.class);

        engine.addHandler(new EventHandler() {

            public void handleEvent(Engine engine, Event event) {
                // Records the game type in Mediator before raising the shared EVENT_NEW_GAME, so
                // the type is set by the time the game starts; any other event returns early.
                if (event == NEW_GAME_ONE_PLAYER) {
                    Mediator.currentGameType = GameType.ONE_PLAYER;
                } else if (event == NEW_GAME_TWO_PLAYERS) {
                    Mediator.currentGameType = GameType.TWO_PLAYERS;
                } else {
                    return;
                }
                engine.handleEvent(Engine.EVENT_NEW_GAME);
            }

        });

        engine.addHandler(new EventHandler() {

            public void handleEvent(Engine engine, Event event) {
                if (event instanceof GameResult) {
                    // EVENT_WIN is raised first, and it translates to DISPOSE_GAME; only then is a
                    // WinMenu built from the result and made current.
                    engine.handleEvent(Engine.EVENT_WIN);
                    GameResult result = (GameResult) event;
                    WinMenu menu = new WinMenu(result);
                    engine.setCurrent(menu);
                }
            }

        });

        engine.addRunnableHandler(Engine.EVENT_MUTE, new Runnable() {
            public void run() {
                SoundButton.flip();
            }
        });

        engine.addHandler(new EventHandler() {
            // Remembers the mute state from before hiding, so showing restores it instead of
            // always unmuting; for example, if the user had muted, the game stays muted after
            // show.
            boolean wasMuteEnabled;

            public void handleEvent(Engine engine, Event event) {
                if (event == Engine.EVENT_HIDE) {
                    wasMuteEnabled = SoundManager.isMute();
                    SoundManager.setMute(true);
                    engine.stop();
                    // Only a running Game is paused on hide; menus are simply left stopped.
                    if (engine.getCurrent() instanceof Game) {
                        engine.handleEvent(Engine.EVENT_PAUSE);
                    }
                } else if (event == Engine.EVENT_SHOW) {
                    SoundManager.setMute(wasMuteEnabled);
                    engine.start();
                }
            }
        });

        engine.addRunnableHandler(SWITCH_TO_MENU_SOUND, new Runnable() {
            public void run() {
                Mediator.soundManager.resume();
            }
        });

        engine.addRunnableHandler(Engine.EVENT_EXIT, new Runnable() {
            public void run() {
                notifyDestroyed();
            }
        });

        engine.addRunnableHandler(FreeEngine.EVENT_PURCHASE, new Runnable() {
            public void run() {
                // A purchase re-raises the main-menu event only while the main menu is current.
                if (engine.getCurrent() instanceof MainMenu) {
                    engine.handleEvent(Engine.EVENT_MAIN_MENU);
                }
            }
        });
    }
    /**
     * Chooses the event for Back from the current screen's class: MainMenu exits, Game pauses, and
     * any other screen goes to the main menu.
     */
    static class BackEventHandler implements EventHandler {

        private BackEventHandler() {
            map.put(MainMenu.class, Engine.EVENT_EXIT);
            map.put(Game.class, Engine.EVENT_PAUSE);
        }
        /**
         * Static and shared, filled with the two mappings when the handler is constructed.
         */
        static final Hashtable map = new Hashtable();

        public void handleEvent(final Engine engine, Event event) {
            if (event == Engine.EVENT_BACK) {
                try {
                    // The lookup and the follow-up event run on the shared timer's thread with
                    // zero delay, not inside dispatch of the back event itself.
                    TimerTask task = new TimerTask() {
                        public void run() {
                            // The key is the exact runtime class, so a subclass of MainMenu or
                            // Game falls through to the main menu.
                            Event result = (Event) map.get(engine.getCurrent().getClass());
                            if (result != null) {
                                engine.handleEvent(result);
                            } else {
                                engine.handleEvent(Engine.EVENT_MAIN_MENU);
                            }

                        }
                    };
                    Mediator.timer.schedule(task, 0);
                } catch (Throwable th) {
                }
            }
        }
    }
}
