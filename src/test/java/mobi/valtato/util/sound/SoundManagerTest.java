/*
 * Drives SoundManager through real emulator players and inspects its private fields bgm, time and
 * sounds by reflection. Before each test the manager is unmuted and resumed, which makes it the
 * active one. Afterwards it stops all sounds, drops its music, pauses and unmutes, because mute is
 * static and would otherwise carry into the next test. The tests cover four things: music holding
 * the only slot without mixing, a single active manager through the static getActive and
 * setActive, mute disconnecting and reconnecting sounds, and two threads muting and playing at
 * once without hanging.
 */
package mobi.valtato.util.sound;

import static com.am.engine.Driver.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Music and effects through real players (ALSA's null device stands in for a sound card).
 */
public class SoundManagerTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts from a fresh
     * manager.
     */
    private final SoundManager manager = new SoundManager();

    @Before
    public void activate() throws Exception {
        engine(); // MicroEmulator's media players
        SoundManager.setMute(false);
        manager.resume();
    }

    @After
    public void deactivate() {
        manager.stopAll();
        manager.setBGM(null, null);
        manager.pause();
        SoundManager.setMute(false);
    }

    @Test
    public void musicTakesASlotAndEffectsPlayWithinTheLimit() throws Exception {
        // Without mixing there is only one slot, so music and an effect cannot both be connected.
        assertFalse("one effect at a time without mixing", SoundManager.supportsMixing());
        manager.setBGM("/snd/theme.mp3");
        final Sound music = (Sound) field(manager, "bgm");
        // The test polls until the music's Sound has a player before going on.
        waitFor("the music's player", () -> field(music, "player") != null);
        // Setting the same path again keeps the existing Sound object.
        manager.setBGM("/snd/theme.mp3");
        assertSame("the same music keeps playing", music, field(manager, "bgm"));

        manager.play("/snd/blast.mp3");
        Sound blast = sound(0);
        assertFalse("the music holds the only slot", blast.isConnected());
        // Dropping the music frees the slot, and the waiting blast effect connects.
        manager.setBGM(null, null);
        assertFalse(music.isConnected());
        assertTrue(blast.isConnected());

        manager.play("/snd/win.mp3");
        // new String yields a separate object with equal text. The list still ends at two entries,
        // blast then win, and the newest one takes the slot.
        manager.play(new String("/snd/win.mp3"));
        assertEquals("a path read at runtime replaces its older copy", 2, sounds().size());
        assertFalse("only the newest plays", blast.isConnected());
        final Sound win = sound(1);
        assertTrue(win.isConnected());
        // Once win ends, only blast is left in getSoundPaths.
        waitFor("the effect to end", () -> manager.getSoundPaths().length == 1);
        assertEquals("/snd/blast.mp3", manager.getSoundPaths()[0]);
    }

    @Test
    public void oneManagerIsActiveAndMuteSilencesIt() throws Exception {
        manager.setBGM("/snd/theme.mp3");
        Sound music = (Sound) field(manager, "bgm");
        // Resuming a second manager makes it the active one and pauses the first manager's music.
        SoundManager other = new SoundManager();
        other.resume();
        assertSame(other, SoundManager.getActive());
        assertFalse(manager.isActive());
        assertFalse("paused with its manager", music.isConnected());
        // The clock is read as a boxed Long. It is unchanged after a 50 ms sleep and a play call,
        // so it does not advance while the manager is inactive.
        long time = (Long) field(manager, "time");
        Thread.sleep(50);
        manager.play("/snd/blast.mp3");
        assertEquals("the clock stands while inactive", time, field(manager, "time"));
        assertFalse(sound(0).isConnected());
        // This manager is never resumed, so its music is stored but not connected.
        SoundManager idle = new SoundManager();
        idle.setBGM("/snd/win.mp3");
        assertFalse("an inactive manager's music waits", ((Sound) field(idle, "bgm")).isConnected());

        manager.resume();
        assertTrue(music.isConnected());
        // Muting disconnects the music and keeps a new effect disconnected. Unmuting reconnects
        // the music.
        SoundManager.setMute(true);
        assertFalse(music.isConnected());
        manager.play("/snd/win.mp3");
        assertFalse(sound(1).isConnected());
        SoundManager.setMute(false);
        assertTrue(music.isConnected());
        // Clearing the active manager leaves none active, and its music disconnects.
        SoundManager.setActive(null);
        assertNull(SoundManager.getActive());
        assertFalse(music.isConnected());
    }

    @Test
    public void muteFromAnotherThreadNeitherDeadlocksNorFails() throws Exception {
        // One thread keeps flipping mute while the other pauses and resumes the manager.
        together(() -> SoundManager.setMute(!SoundManager.isMute()), () -> {
            manager.pause();
            manager.resume();
        });
        // In the second run mute starts on, and 20 distinct paths are played and then stopped
        // while the other thread keeps setting mute.
        SoundManager.setMute(true);
        together(() -> SoundManager.setMute(true), () -> {
            for (int i = 0; i < 20; i++) {
                manager.play("/snd/" + i + ".mp3");
            }
            manager.stopAll();
        });
    }

    /** Repeats each on a thread of its own for half a second; neither may hang or fail. */
    private static void together(Runnable first, Runnable second) throws Exception {
        // Both threads loop until this shared deadline, half a second from now.
        final long end = System.currentTimeMillis() + 500;
        // Holds an uncaught exception from either thread. If both fail, the later one overwrites
        // the earlier.
        final Throwable[] failure = new Throwable[1];
        Runnable[] steps = {first, second};
        Thread[] threads = new Thread[2];
        for (int i = 0; i < 2; i++) {
            final Runnable step = steps[i];
            threads[i] = new Thread(() -> {
                while (System.currentTimeMillis() < end) {
                    step.run();
                }
            });
            // Daemon threads, so one that hangs cannot keep the JVM from exiting.
            threads[i].setDaemon(true);
            threads[i].setUncaughtExceptionHandler((t, e) -> failure[0] = e);
            threads[i].start();
        }
        for (Thread thread : threads) {
            // A thread still alive after waiting 5 seconds is taken as a deadlock.
            thread.join(5000);
            assertFalse("deadlocked", thread.isAlive());
        }
        assertNull(failure[0]);
    }

    private Vector sounds() {
        // Names SoundManager as the class that declares the field to read.
        return (Vector) field(manager, SoundManager.class, "sounds");
    }

    private Sound sound(int index) {
        return (Sound) sounds().elementAt(index);
    }
}
