/*
 * Drives the running game through Driver the way a user does: taps at fixed offsets from the
 * content size w by h, the Back command, hide and show, and frames painted one at a time by
 * frame(), which also advances play. Each test first returns to the main menu with sound on, since
 * tests share one MIDlet and its static sound state. Results are checked by sampling pixel colours
 * and reading private fields.
 */
package com.torvelia.SpaceCat_pro;

import static com.am.engine.Driver.*;
import static org.junit.Assert.*;

import com.am.activity.tools.L10n;
import com.am.blockapplib.main.Blocker;
import com.am.blockapplib.main.BlockerListener;
import com.am.engine.Engine;
import com.am.engine.EngineScreen;
import com.am.engine.FreeEngine;
import com.torvelia.SpaceCat_pro.game.Game;
import com.torvelia.SpaceCat_pro.game.GameResult;
import com.torvelia.SpaceCat_pro.game.GameType;
import com.torvelia.SpaceCat_pro.game.model.Level;
import com.torvelia.SpaceCat_pro.game.model.PlayerInfo;
import com.torvelia.SpaceCat_pro.menu.AboutMenu;
import com.torvelia.SpaceCat_pro.menu.HelpMenu;
import com.torvelia.SpaceCat_pro.menu.MainMenu;
import com.torvelia.SpaceCat_pro.menu.PauseMenu;
import com.torvelia.SpaceCat_pro.menu.SoundButton;
import com.torvelia.SpaceCat_pro.menu.WinMenu;
import com.torvelia.SpaceCat_pro.game.controller.InputThinker;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

import mobi.valtato.util.sound.SoundManager;

import org.junit.Before;
import org.junit.Test;

/**
 * The game's jobs, through the MIDlet running in MicroEmulator: touches on the engine, the Back
 * command, hide and show, and frames painted as the engine's timer paints them.
 */
public class MidletTest {
    /**
     * Colours sampled from painted frames: the sound button in each state, and the banner.
     */
    private static final int SOUND_ON = 0xa0f000, SOUND_OFF = 0x505050, BANNER = 0x808080;
    /**
     * MENU_BG is compared after masking with 0xf0f0f0, because the menu background is a JPEG.
     */
    private static final int PAD_BG = 0x383838, MENU_BG = 0x201040;

    /**
     * w and h are reread before each test because removing the banner changes the content height.
     */
    private Engine engine;
    private int w, h;

    @Before
    public void toMainMenu() throws Exception {
        engine = engine();
        // Each test starts from the main menu, whatever screen the previous test left.
        engine.handleEvent(Engine.EVENT_MAIN_MENU);
        // An earlier test may have left sound muted; flipping here turns it back on.
        if (!SoundButton.enabled()) {
            SoundButton.flip();
        }
        w = engine.getContentWidth();
        h = engine.getContentHeight();
    }

    @Test
    public void startShowsTheMainMenuWithMusic() throws Exception {
        assertTrue(engine.getCurrent() instanceof MainMenu);
        assertTrue(Mediator.soundManager.isActive());
        assertFalse(SoundManager.isMute());
        Image frame = frame(engine);
        // Menu buttons sit 20 px in from the bottom and side edges; the two player buttons are 28
        // px either side of the centre.
        assertEquals(0xc8a030, pixel(frame, w / 2, 30)); // logo
        assertEquals(MENU_BG, pixel(frame, w / 2, h / 2) & 0xf0f0f0); // background (JPEG)
        assertEquals(0x30b040, pixel(frame, w / 2 + 28, h - 20)); // one player
        assertEquals(0x20a0a0, pixel(frame, w / 2 - 28, h - 20)); // two players
        assertEquals(0xd0d030, pixel(frame, 20, h - 20)); // help
        assertEquals(0x40c0f0, pixel(frame, 20, h - 70)); // about
        assertEquals(SOUND_ON, pixel(frame, w - 20, h - 70));
        assertEquals(0xd03030, pixel(frame, w - 20, h - 20)); // close
    }

    @Test
    public void onePlayerPlaysAgainstTheComputerUntilAResult() throws Exception {
        // The one-player button is right of centre; startGame taps it at h minus 20.
        Game game = startGame(w / 2 + 28);
        Image frame = frame(engine);
        assertEquals(PAD_BG, pixel(frame, w - 5, h - 5));
        assertEquals(0xc0c0c0, pixel(frame, w - 20, 20)); // pause
        // In a one-player game the top-left corner shows no pad colour.
        assertNotEquals(PAD_BG, pixel(frame, 5, 5)); // no second pad
        Level level = (Level) field(game, "level");
        String start = positions(level);
        // Thirty frames with no direction pressed leave every player where it started.
        frames(30);
        assertEquals("nothing moves before a direction is pressed", start, positions(level));

        // Takes the cached Player for the blast sound out of the game's sound manager, so a
        // listener can learn when it has played to the end.
        Player blast = (Player) ((Hashtable) field(field(game, "soundManager"),
                com.torvelia.SpaceCat_pro.util.CachedSoundManager.class, "cache"))
                .get("/snd/blast.mp3");
        final boolean[] blastEnded = new boolean[1];
        blast.addPlayerListener(new PlayerListener() {
            public void playerUpdate(Player player, String event, Object data) {
                // Or-assignment keeps the flag true once END_OF_MEDIA has been seen.
                blastEnded[0] |= END_OF_MEDIA.equals(event);
            }
        });
        // This point on the lower-right pad is the up direction.
        tap(engine, w - 45, h - 75); // up
        frames(10);
        assertNotEquals(start, positions(level));
        WinMenu result = playToResult();
        InputThinker human = ((InputThinker[]) field(game, "inputThinkers"))[0];
        // Expected result: the human alive means a win; dead with no players left means a draw;
        // dead with a player left means a loss.
        GameResult expected = !human.isDead() ? GameResult.ONE_PLAYER_WIN
                : level.getPlayersNumber() == 0 ? GameResult.ONE_PLAYER_DRAW
                : GameResult.ONE_PLAYER_LOSS;
        assertSame(expected, field(result, "result"));
        waitFor("the blast sound to play", () -> blastEnded[0]);
    }

    @Test
    public void twoPlayersGetASecondPadAndTheResultForBoth() throws Exception {
        startGame(w / 2 - 28);
        Image frame = frame(engine);
        assertEquals(PAD_BG, pixel(frame, 5, 5));
        assertEquals(PAD_BG, pixel(frame, w - 5, h - 5));
        tap(engine, w - 75, h - 45); // first player left: the edge in 3 moves
        frames(30);
        assertTrue("waits for the second player", engine.getCurrent() instanceof Game);
        tap(engine, 46, 16); // second player up: the edge in 5 moves
        playToResult();
        assertSame(GameResult.TWO_PLAYERS_SECOND_WIN, field(engine.getCurrent(), "result"));
    }

    @Test
    public void resultScreenShowsLabelsPlaysItsSoundAndReplays() throws Exception {
        // Each row holds a result, the last sound path it should leave, the first player's label,
        // and the second player's label or null for one player.
        Object[][] results = {
            {GameResult.ONE_PLAYER_WIN, "/snd/win.mp3", Res.TEXT_WIN, null},
            {GameResult.ONE_PLAYER_LOSS, "/snd/lose.mp3", Res.TEXT_LOSS, null},
            {GameResult.ONE_PLAYER_DRAW, "/snd/lose.mp3", Res.TEXT_DRAW, null},
            {GameResult.TWO_PLAYERS_FIRST_WIN, "/snd/win.mp3", Res.TEXT_WIN, Res.TEXT_LOSS},
            {GameResult.TWO_PLAYERS_SECOND_WIN, "/snd/win.mp3", Res.TEXT_LOSS, Res.TEXT_WIN},
            {GameResult.TWO_PLAYERS_DRAW, "/snd/lose.mp3", Res.TEXT_DRAW, Res.TEXT_DRAW},
        };
        for (int i = 0; i < results.length; i++) {
            GameResult result = (GameResult) results[i][0];
            // Back to the menu each round, so startGame can tap a menu button again.
            engine.handleEvent(Engine.EVENT_MAIN_MENU);
            startGame(result.getGameType() == GameType.ONE_PLAYER ? w / 2 + 28 : w / 2 - 28);
            // Sending the result event goes straight to the result screen, with no play needed.
            engine.handleEvent(result);
            assertTrue(engine.getCurrent() instanceof WinMenu);
            String[] paths = SoundManager.getActive().getSoundPaths();
            // The result's sound is the last path the active sound manager holds.
            assertEquals(results[i][1], paths[paths.length - 1]);
            Image frame = frame(engine);
            int labelHeight = Res.FONT_GAMEOVER.getHeight();
            // One player: a label at a third of the height and none at two thirds. Two players:
            // the first label at two thirds, and the second, turned, one label height above a
            // third.
            if (results[i][3] == null) {
                assertLabel(frame, (String) results[i][2], h / 3, false);
                assertLabel(frame, null, 2 * h / 3, false);
            } else {
                assertLabel(frame, (String) results[i][2], 2 * h / 3, false);
                assertLabel(frame, (String) results[i][3], h / 3 - labelHeight, true);
            }
            // Replay at the bottom left starts a game with the same number of players, seen in the
            // secondPlayer flag.
            tap(engine, 20, h - 20); // replay
            Game game = (Game) engine.getCurrent();
            assertEquals(result.getGameType() == GameType.TWO_PLAYERS, field(game, "secondPlayer"));
        }
        // The bottom-right button on the result screen leads back to the main menu.
        engine.handleEvent(GameResult.ONE_PLAYER_WIN);
        tap(engine, w - 20, h - 20);
        assertTrue(engine.getCurrent() instanceof MainMenu);
    }

    @Test
    public void pauseResumesTheSameGameRestartsOrLeaves() throws Exception {
        Game game = startGame(w / 2 + 28);
        tap(engine, w - 45, h - 75);
        // A few frames after pressing up, so the players have moved before the pause.
        frames(3);
        tap(engine, w - 20, 20); // pause button
        assertTrue(engine.getCurrent() instanceof PauseMenu);
        String paused = positions((Level) field(game, "level"));
        // Twenty frames in the pause menu must not move anyone; resume brings back the same Game
        // object.
        frames(20);
        tap(engine, 20, h - 20); // resume
        assertSame(game, engine.getCurrent());
        assertEquals(paused, positions((Level) field(game, "level")));

        // The Back command's effect is awaited rather than checked at once.
        engine.commandAction(backCommand(), engine);
        waitFor("Back to pause the game", () -> engine.getCurrent() instanceof PauseMenu);
        // In the pause menu the top-right button is sound.
        tap(engine, w - 20, 20); // sound
        assertTrue(SoundManager.isMute());
        // Restart builds a new Game rather than reusing the paused one.
        tap(engine, w / 2, h - 20); // restart
        assertTrue(engine.getCurrent() instanceof Game);
        assertNotSame(game, engine.getCurrent());

        // Pause the new game and leave to the main menu; a resume event afterwards no longer finds
        // a game.
        tap(engine, w - 20, 20);
        tap(engine, w - 20, h - 20); // main menu
        assertTrue(engine.getCurrent() instanceof MainMenu);
        engine.handleEvent(Engine.EVENT_RESUME);
        assertTrue("the game was disposed", engine.getCurrent() instanceof MainMenu);
    }

    @Test
    public void helpAndAboutScrollAndGoBack() throws Exception {
        tap(engine, 20, h - 20);
        assertTrue(engine.getCurrent() instanceof HelpMenu);
        Image before = frame(engine);
        // More than 20 white pixels in the top 40 rows show that text was drawn.
        assertTrue("help text shows", countPixels(before, 0xffffff, 0, 0, w - 10, 40) > 20);
        assertEquals("scroll bar at the top", 0xffffff, pixel(before, w - 6, 10));
        // The pointer moves up 90 px in two drags, scrolling the text down, so the bar leaves the
        // top.
        press(engine, 50, 100);
        drag(engine, 50, 80);
        drag(engine, 50, 10);
        release(engine, 50, 10);
        Image after = frame(engine);
        assertNotEquals("the bar moved", 0xffffff, pixel(after, w - 6, 10));
        tap(engine, w - 20, h - 20);
        assertTrue(engine.getCurrent() instanceof MainMenu);

        tap(engine, 20, h - 70);
        assertTrue(engine.getCurrent() instanceof AboutMenu);
        assertTrue(countPixels(frame(engine), 0xffffff, 0, 0, w, 60) > 20);
        assertEquals("SpaceCat v1.0.0\nDeveloper: Torvelia\n"
                + "Feedback and bugreports: feedback@example.com", Res.TEXT_ABOUT);
        engine.commandAction(backCommand(), engine);
        waitFor("Back to the main menu", () -> engine.getCurrent() instanceof MainMenu);
    }

    @Test
    public void soundButtonFlipsMuteAndEveryButtonShowsIt() throws Exception {
        // The main-menu sound button at w minus 20, h minus 70 mutes. The pause menu's button at
        // the top right then shows the same off state, and tapping it unmutes.
        tap(engine, w - 20, h - 70);
        assertTrue(SoundManager.isMute());
        assertEquals(SOUND_OFF, pixel(frame(engine), w - 20, h - 70));
        engine.handleEvent(Engine.EVENT_PAUSE);
        assertEquals(SOUND_OFF, pixel(frame(engine), w - 20, 20));
        tap(engine, w - 20, 20);
        assertFalse(SoundManager.isMute());
        assertEquals(SOUND_ON, pixel(frame(engine), w - 20, 20));
    }

    @Test
    public void hidingPausesTheGameAndMutesUntilShown() throws Exception {
        startGame(w / 2 + 28);
        engine.start();
        // Hiding mutes, clears the frame task and switches to the pause menu; showing restarts the
        // task and undoes the mute.
        engine.hideNotify();
        assertTrue(SoundManager.isMute());
        assertNull("frames stopped", field(engine, Engine.class, "task"));
        assertTrue(engine.getCurrent() instanceof PauseMenu);
        engine.showNotify();
        assertNotNull("frames run", field(engine, Engine.class, "task"));
        assertFalse(SoundManager.isMute());
        // A mute set before hiding stays after showing.
        SoundManager.setMute(true);
        engine.hideNotify();
        engine.showNotify();
        assertTrue("the earlier mute state comes back", SoundManager.isMute());
        // Stopped so the timer does not go on painting into later tests.
        engine.stop();
    }

    @Test
    public void backFromTheMainMenuAndTheCloseButtonExit() throws Exception {
        MIDlet midlet = midlet();
        // Back in the main menu destroys the MIDlet; engine() then starts a new one, and the close
        // button destroys that one before the tap returns.
        engine.commandAction(backCommand(), engine);
        waitFor("Back to exit", () -> destroyed(midlet));
        engine = engine();
        MIDlet second = midlet();
        tap(engine, engine.getContentWidth() - 20, engine.getContentHeight() - 20);
        assertTrue(destroyed(second));
    }

    @Test
    public void bannerTakesItsTouchesUntilAPurchaseRemovesIt() throws Exception {
        int screenHeight = engine.getHeight();
        // The banner takes the bottom 40 px of the screen, so the content area is the screen
        // height minus 40.
        assertEquals(screenHeight - 40, h);
        assertEquals(BANNER, pixel(frame(engine), w / 2, screenHeight - 20));
        final int[] touched = new int[2];
        // A main menu that records the coordinates of any press it gets.
        engine.setCurrent(new MainMenu() {
            public boolean pointerPressed(int x, int y) {
                touched[0] = x;
                touched[1] = y;
                return true;
            }
        });
        // A press on the banner never reaches the screen, so touched stays 0; a press above it
        // arrives with its y unchanged.
        press(engine, 30, screenHeight - 20);
        assertEquals(0, touched[1]);
        press(engine, 30, h - 20);
        assertEquals(h - 20, touched[1]);

        // After the unlock callback the banner is gone: the content area grows to the full screen
        // height, a new screen of that height replaces the old one, and the close button moves to
        // the screen's bottom.
        engine.handleEvent(Engine.EVENT_MAIN_MENU);
        EngineScreen before = engine.getCurrent();
        Blocker blocker = ((com.am.ashamidlet.AshaMidlet) midlet()).blocker;
        ((BlockerListener) field(blocker, "listener")).onAppUnlock();
        assertEquals(screenHeight, engine.getContentHeight());
        assertNotSame(before, engine.getCurrent());
        assertEquals(screenHeight, engine.getCurrent().getHeight());
        Image frame = frame(engine);
        assertEquals(0xd03030, pixel(frame, w - 20, screenHeight - 20)); // close, at the bottom
    }

    @Test
    public void textsComeFromTheTextFileAndSettings() {
        assertEquals("You win!", Res.TEXT_WIN);
        assertTrue(Res.TEXT_HELP.startsWith("How to play\n\n"));
        // A key found in no language file comes back as the key itself.
        assertEquals("No such text", L10n.get("No such text"));
        assertEquals("TRUE", com.am.ashamidlet.Settings.get("BLOCKER_ENABLED"));
        assertTrue(FreeEngine.IS_FREE);
    }

    /**
     * Taps a main-menu button at h minus 20 and returns the Game that starts.
     */
    private Game startGame(int buttonX) throws Exception {
        tap(engine, buttonX, h - 20);
        assertTrue(engine.getCurrent() instanceof Game);
        return (Game) engine.getCurrent();
    }

    private WinMenu playToResult() throws Exception {
        // Paints at most 2000 frames while waiting for the result screen, so a game that never
        // ends fails the assertion rather than hanging.
        for (int i = 0; i < 2000 && !(engine.getCurrent() instanceof WinMenu); i++) {
            frame(engine);
        }
        assertTrue(engine.getCurrent() instanceof WinMenu);
        return (WinMenu) engine.getCurrent();
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame(engine);
        }
    }

    /**
     * Each player as "column,row ", in player order, so two moments can be compared as strings.
     */
    private static String positions(Level level) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < level.getPlayersNumber(); i++) {
            PlayerInfo player = level.getPlayerInfo(i);
            result.append(player.getColumn()).append(',').append(player.getRow()).append(' ');
        }
        return result.toString();
    }

    /**
     * Reads the engine's private Back command so tests can send it as the device would.
     */
    private javax.microedition.lcdui.Command backCommand() {
        return (javax.microedition.lcdui.Command) field(engine, Engine.class, "backCommand");
    }

    /**
     * The text as a label in the row band from top, centred, turned for the opposite player when
     * rotated; null: no label there.
     */
    private void assertLabel(Image frame, String text, int top, boolean rotated) {
        // Draws the expected text black on a white image of the text's width; with no text the
        // image is all white and spans the whole width.
        Font font = Res.FONT_GAMEOVER;
        int width = text == null ? w : font.stringWidth(text), height = font.getHeight();
        Image expected = Image.createImage(width, height);
        if (text != null) {
            Graphics g = expected.getGraphics();
            g.setColor(0);
            g.setFont(font);
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        // The label is centred, so its left edge is half the leftover width: a width of 100 on a w
        // of 240 gives 70.
        int left = (w - width) / 2, wrong = 0, ink = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // shown is the frame's blue channel; drawn is the expected image's red channel.
                // For a turned label, the expected image is read mirrored on both axes, a half
                // turn.
                int shown = pixel(frame, left + x, top + y) & 0xff;
                int drawn = pixel(expected, rotated ? width - 1 - x : x,
                        rotated ? height - 1 - y : y) >> 16;
                // Ink counts the dark pixels of the expected text. A miss is ink shown darker than
                // 0x80, or background shown brighter than 0xc0, so the frame's label must be light
                // on a darker band.
                ink += drawn < 0x40 ? 1 : 0;
                wrong += drawn < 0x40 && shown < 0x80 || drawn > 0xc0 && shown > 0xc0 ? 1 : 0;
            }
        }
        // Up to a tenth of the ink may miss; with no text, ink is 0, so no pixel in the band may
        // be bright.
        assertTrue(text + " at " + top, wrong <= ink / 10);
    }

    /**
     * Counts exact colour matches in the rectangle from x0,y0 inclusive to x1,y1 exclusive.
     */
    private static int countPixels(Image frame, int color, int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (pixel(frame, x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
