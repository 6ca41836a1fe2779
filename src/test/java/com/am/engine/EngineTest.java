/*
 * Checks the engine's event dispatch, frame timer, overlay and screen switching on a fresh Engine
 * with its own Timer, after Driver.engine() has brought up the emulated device. Probe screens
 * write their paints and presses into one static log, cleared before each test, so screens built
 * by the engine itself still report there. Several tests rely on the order in which log entries
 * appear.
 */
package com.am.engine;

import static com.am.engine.Driver.*;
import static org.junit.Assert.*;

import com.am.engine.activity.EngineActivity;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/**
 * The engine as its callers use it: event dispatch, frames, the overlay and screens.
 */
public class EngineTest {
    /**
     * Plain events, reused as keys for handlers in several tests.
     */
    private static final Event A = new SimpleEvent("A"), B = new SimpleEvent("B"),
            C = new SimpleEvent("C");

    /** Records what it is asked to do; public with no arguments, for the engine's reflection. */
    public static class Probe extends SimpleEngineScreen {
        /**
         * Static because the engine builds some Probes by reflection, where the test holds no
         * reference to reach an instance log.
         */
        static final Vector log = new Vector();
        /**
         * Counts init calls, so tests can check that the engine initialises a screen once.
         */
        int inits;
        boolean consume;

        protected void init() {
            inits++;
        }

        public void paint(Graphics g) {
            log.addElement("paint " + name());
        }

        public boolean pointerPressed(int x, int y) {
            log.addElement("press " + name() + " " + x + "," + y);
            return consume;
        }

        String name() {
            return getClass().getSimpleName();
        }
    }

    /**
     * A separate class so that log entries (via getSimpleName) and instanceof checks can tell it
     * from a plain Probe.
     */
    public static class Overlay extends Probe {
    }

    private Engine engine;

    @Before
    public void newEngine() throws Exception {
        engine(); // MicroEmulator's device, which a canvas needs
        // A separate engine with its own Timer; the MIDlet's engine returned by Driver is left
        // stopped.
        engine = new Engine(new Timer());
        Probe.log.removeAllElements();
    }

    @Test
    public void handlersReactToTheirEventsInOrder() {
        // A lazy handler builds and initialises a new Probe on each A.
        engine.addLazyHandler(A, Probe.class);
        engine.handleEvent(A);
        EngineScreen first = engine.getCurrent();
        assertTrue(first instanceof Probe);
        assertEquals(1, ((Probe) first).inits);
        engine.handleEvent(A);
        assertNotSame("a lazy handler builds a new screen each time", first, engine.getCurrent());

        Event get = new SimpleEvent("get"), dispose = new SimpleEvent("dispose");
        // B builds an Overlay and keeps it: get brings back that same instance even after A has
        // switched to another screen. Once dispose has run, get leaves the Probe from A in place.
        engine.addLifetimeHandler(B, get, dispose, Overlay.class);
        engine.handleEvent(B);
        EngineScreen kept = engine.getCurrent();
        engine.handleEvent(A);
        engine.handleEvent(get);
        assertSame(kept, engine.getCurrent());
        engine.handleEvent(dispose);
        engine.handleEvent(A);
        engine.handleEvent(get);
        assertTrue("get after dispose fails", engine.getCurrent() instanceof Probe
                && !(engine.getCurrent() instanceof Overlay));

        final Vector order = new Vector();
        // C is both translated to B and given its own runnable; the runnable sees the Overlay
        // already current, so the translation runs first.
        engine.addTranslationHandler(C, B);
        engine.addRunnableHandler(C, new Runnable() {
            public void run() {
                order.addElement(engine.getCurrent().getClass());
            }
        });
        engine.handleEvent(C);
        assertEquals("the translated event is dispatched first", Overlay.class, order.elementAt(0));
    }

    @Test
    public void aFailingHandlerEndsOnlyThatDispatch() {
        final Vector ran = new Vector();
        // The first handler for A throws, so the second handler for A never runs. handleEvent does
        // not pass the exception on, and B still dispatches: ran ends up holding only B.
        engine.addRunnableHandler(A, new Runnable() {
            public void run() {
                throw new RuntimeException("planned failure");
            }
        });
        engine.addRunnableHandler(A, new Runnable() {
            public void run() {
                ran.addElement(A);
            }
        });
        engine.addRunnableHandler(B, new Runnable() {
            public void run() {
                ran.addElement(B);
            }
        });
        engine.handleEvent(A);
        engine.handleEvent(B);
        assertEquals(1, ran.size());
        assertSame(B, ran.elementAt(0));
        try {
            // Registration itself checks the class, so String is refused at once.
            engine.addLazyHandler(A, String.class);
            fail("a class that is no screen is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void framesPaintTheScreenThenTheOverlayAndKeepTheLightsOn() throws Exception {
        // Each frame paints the screen and then the overlay, so two frames give at least 4 log
        // entries. The second start call is accepted without error.
        engine.setCurrent(new Probe());
        engine.setOverlay(new Overlay());
        engine.setFPS(50);
        engine.start();
        engine.start();
        waitFor("two frames", () -> Probe.log.size() >= 4);
        assertEquals("paint Probe", Probe.log.elementAt(0));
        assertEquals("paint Overlay", Probe.log.elementAt(1));
        // Reads the static light level of the device-control class the emulator provides.
        assertEquals(100, field(null, com.nokia.mid.ui.DeviceControl.class, "lightLevel"));
        engine.stop();
        // The first pause lets a frame already running finish; after that, 200 ms pass with no new
        // entries.
        Thread.sleep(100);
        int painted = Probe.log.size();
        Thread.sleep(200);
        assertEquals("no frames after stop", painted, Probe.log.size());
        try {
            // A rate of 0 frames per second is refused.
            engine.setFPS(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Closing drops the timer, and start then throws IllegalStateException.
        engine.close();
        assertNull(engine.getTimer());
        try {
            engine.start();
            fail("a closed engine does not start");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void theOverlayGetsEachTouchFirst() {
        Probe screen = new Probe();
        Overlay overlay = new Overlay();
        engine.setCurrent(screen);
        engine.setOverlay(overlay);
        // The overlay does not claim the first press, so the screen gets it with the same
        // coordinates; once consume is set, the second press stops at the overlay.
        engine.pointerPressed(3, 4);
        overlay.consume = true;
        engine.pointerPressed(5, 6);
        assertEquals("[press Overlay 3,4, press Probe 3,4, press Overlay 5,6]",
                Probe.log.toString());
    }

    @Test
    public void aLandscapeBannerTakesContentWidthOnlyWhenTurned() throws Exception {
        // Building the containers may replace the blocker's listener, so the listener is saved
        // here and set back at the next step, keeping the running MIDlet's listener in place.
        com.am.ashamidlet.AshaMidlet midlet = (com.am.ashamidlet.AshaMidlet) midlet();
        Object listener = field(midlet.blocker, "listener");
        FreeContainer flat = new FreeContainer(midlet, (FreeEngine) engine(), 320, 240, 0,
                "left", "top");
        FreeContainer turned = new FreeContainer(midlet, (FreeEngine) engine(), 320, 240, 90,
                "left", "top");
        midlet.blocker.setBlockerListener((com.am.blockapplib.main.BlockerListener) listener);
        // At rotation 0 the content spans the full 320 px from x 0; at 90 it starts at x 40,
        // leaving 320 minus 40, which is 280.
        assertEquals(0, flat.getContentX());
        assertEquals(320, flat.getContentWidth());
        assertEquals(40, turned.getContentX());
        assertEquals(280, turned.getContentWidth());
    }

    @Test
    public void aScreenTakesTheContentSizeAndInitialisesOnce() {
        Probe screen = new Probe();
        // Setting the same screen twice initialises it once, and the screen takes the content
        // area's size.
        engine.setCurrent(screen);
        engine.setCurrent(screen);
        assertEquals(1, screen.inits);
        assertEquals(engine.getContentWidth(), screen.getWidth());
        assertEquals(engine.getContentHeight(), screen.getHeight());

        final int[] calls = new int[2];
        EngineActivity activity = new EngineActivity() {
            public void initResources() {
                calls[0]++;
            }

            public void refreshResources() {
                calls[1]++;
            }

            public void buttonIsPressed(int id) {
            }

            public void buttonIsReleased(int id) {
            }

            public void buttonIsDragged(int id, int x, int y) {
            }
        };
        // Shown twice with another screen between: initResources runs only the first time, while
        // refreshResources runs on both shows.
        engine.setCurrent(activity);
        engine.setCurrent(screen);
        engine.setCurrent(activity);
        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
        assertEquals(engine.getContentHeight(), activity.getHeight());
    }
}
