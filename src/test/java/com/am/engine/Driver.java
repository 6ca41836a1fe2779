package com.am.engine;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/**
 * Starts the game's MIDlet once in this JVM with MicroEmulator's headless start, and drives its
 * engine as a user does. In this package so that it reaches the engine's touch methods.
 */
public final class Driver {
    private static MIDlet midlet;

    private Driver() {
    }

    /** The running MIDlet's engine, with the timer's frames stopped: tests paint the frames. */
    public static synchronized Engine engine() throws Exception {
        if (midlet == null || destroyed(midlet)) {
            // After an exit the emulator first shows its launcher.
            waitFor("the launcher", () -> !(MIDletBridge.getCurrentMIDlet()
                    instanceof com.torvelia.SpaceCat_pro.Midlet));
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader",
                    "system", "--propertiesjad", System.getProperty("jad"),
                    "com.torvelia.SpaceCat_pro.Midlet"});
            waitFor("the MIDlet's engine", () -> MIDletBridge.getCurrentMIDlet() instanceof
                    com.torvelia.SpaceCat_pro.Midlet && Display.getDisplay(
                    MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Engine);
            midlet = MIDletBridge.getCurrentMIDlet();
        }
        Engine engine = (Engine) Display.getDisplay(midlet).getCurrent();
        engine.stop();
        return engine;
    }

    public static MIDlet midlet() throws Exception {
        engine();
        return midlet;
    }

    public static boolean destroyed(MIDlet midlet) {
        return (Boolean) field(midlet, MIDlet.class, "destroyed");
    }

    /** Reads a private field, for what the program keeps to itself. */
    public static Object field(Object owner, Class type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Object field(Object owner, String name) {
        return field(owner, owner.getClass(), name);
    }

    public static void tap(Engine engine, int x, int y) {
        engine.pointerPressed(x, y);
        engine.pointerReleased(x, y);
    }

    public static void press(Engine engine, int x, int y) {
        engine.pointerPressed(x, y);
    }

    public static void drag(Engine engine, int x, int y) {
        engine.pointerDragged(x, y);
    }

    public static void release(Engine engine, int x, int y) {
        engine.pointerReleased(x, y);
    }

    /** Paints one frame of the engine, as its timer does, and returns it. */
    public static Image frame(Engine engine) {
        Image image = Image.createImage(engine.getWidth(), engine.getHeight());
        engine.paint(image.getGraphics());
        return image;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Waits up to five seconds for what another thread does. */
    public static void waitFor(String what, java.util.concurrent.Callable condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
