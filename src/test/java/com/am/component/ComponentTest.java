/*
 * Exercises the UI components inside the emulated device that Driver.engine() starts, because
 * images and fonts need it. The Probe component writes each paint and press into log, so a test
 * can check order and coordinates by comparing log's text. ScrollText's private state is read with
 * Driver.field, and painted results are sampled with Driver.pixel.
 */
package com.am.component;

import static com.am.engine.Driver.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * Containers, buttons, sprites and the scrolling text, as the game's screens use them.
 */
public class ComponentTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty log.
     */
    private final Vector log = new Vector();

    /**
     * consume decides whether a press is claimed; releases and drags always go unclaimed.
     */
    private class Probe extends SimpleComponent {
        final String name;
        final boolean consume;

        Probe(String name, boolean consume) {
            this.name = name;
            this.consume = consume;
        }

        public void paint(Graphics g) {
            // Logging the translate X shows that the container moved the origin to its own x
            // before painting the child.
            log.addElement("paint " + name + " " + g.getTranslateX());
        }

        public boolean pointerPressed(int x, int y) {
            log.addElement("press " + name + " " + x + "," + y);
            return consume;
        }

        public boolean pointerReleased(int x, int y) {
            return false;
        }

        public boolean pointerDragged(int x, int y) {
            return false;
        }
    }

    @Before
    public void host() throws Exception {
        engine(); // MicroEmulator's device, which images and fonts need
    }

    @Test
    public void containerPaintsInOrderAndRoutesTouchesFrontToBack() {
        Container container = new Container(100, 100);
        container.setPosition(10, 20);
        // Front is added last but gets the touch first. It returns false, so the touch passes on
        // to back, whose true makes the container return true. Container-relative coordinates are
        // 15,25 minus the position 10,20, which is 5,5.
        Probe back = new Probe("back", true), front = new Probe("front", false);
        container.addComponent(back);
        container.addComponent(front);
        container.paint(Image.createImage(10, 10).getGraphics());
        assertTrue(container.pointerPressed(15, 25));
        assertEquals("[paint back 10, paint front 10, press front 5,5, press back 5,5]",
                log.toString());

        // A second removal finds nothing. With back gone, front alone does not claim the touch, so
        // the press returns false.
        assertTrue(container.removeComponent(back));
        assertFalse(container.removeComponent(back));
        assertFalse(container.pointerPressed(15, 25));
        container.addPaintable(back);
        // Both an invisible container's paint and its touches leave log empty, so neither reaches
        // any child.
        container.setVisible(false);
        log.removeAllElements();
        container.paint(Image.createImage(10, 10).getGraphics());
        assertFalse(container.pointerPressed(15, 25));
        assertEquals("an invisible container neither paints nor takes touches", 0, log.size());
    }

    @Test
    public void spriteButtonActsOnReleaseInsideWhileVisible() {
        final int[] runs = new int[1];
        // 20 by 10 at 5,5 covers x 5 to 24 and y 5 to 14.
        SpriteButton button = new SpriteButton(Image.createImage(20, 10));
        button.setPosition(5, 5);
        button.setAction(new Runnable() {
            public void run() {
                runs[0]++;
            }
        });
        // A press is claimed but does not run the action; only a release does.
        assertTrue(button.pointerPressed(10, 10));
        assertEquals(0, runs[0]);
        // 24,14 is the button's last pixel, so the release counts; x 26 lies outside and is
        // refused.
        assertTrue(button.pointerReleased(24, 14));
        assertFalse(button.pointerReleased(26, 10));
        assertEquals(1, runs[0]);
        button.setVisible(false);
        // A hidden button refuses a release even inside its area, and the action does not run.
        assertFalse(button.pointerReleased(10, 10));
        assertEquals(1, runs[0]);
    }

    @Test
    public void spritesheetCutsEvenFrames() {
        // 64 by 32 cut into 4 columns and 2 rows gives 16 by 16 frames, 8 in all.
        PaintableSprite sprite = new PaintableSprite(new Spritesheet(Image.createImage(64, 32), 4, 2));
        assertEquals(16, sprite.getWidth());
        assertEquals(8, sprite.getRawFrameCount());
        // After the new image, the sprite reports a single frame.
        sprite.setImage(Image.createImage(30, 12));
        assertEquals(1, sprite.getRawFrameCount());
        // Sprites only draw; a press is never claimed.
        assertFalse(sprite.pointerPressed(1, 1));
        try {
            // 64 px cannot be cut into 3 equal columns.
            new Spritesheet(Image.createImage(64, 32), 3, 2);
            fail("64 px do not split in 3");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void scrollTextWrapsAtSeparatorsAndScrollsByDragging() {
        Font font = Font.getDefaultFont();
        String text = "one two three four five six\nseven abcdef.ghijklmnopqrstuvwxyz";
        // The width fits "one two three " plus 3 px, so "four" has to go to the next line; the
        // loop below expects each trimmed line to fit in width minus 3.
        int width = font.stringWidth("one two three ") + 3;
        ScrollText scroll = new ScrollText(font, width, font.getHeight() * 2, text);
        String[] lines = (String[]) field(scroll, "lines");
        assertEquals("one two three ", lines[0]);
        // The explicit newline stays at the end of the line it ends.
        assertEquals("four five six\n", lines[1]);
        assertEquals("seven ", lines[2]);
        assertEquals("a space outranks a later dot", "abcdef.", lines[3]);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i].trim()) <= width - 3);
            joined.append(lines[i]);
        }
        // Joining the lines gives back the whole text, so wrapping neither drops nor adds
        // characters.
        assertEquals(text, joined.toString());

        scroll.setScrollSpeed(1);
        scroll.setTextColor(0xffffff);
        scroll.setScrollColor(0xff0000);
        Image before = Image.createImage(width, font.getHeight() * 2);
        scroll.paint(before.getGraphics());
        // At scroll position 0 the bar shows in the last column at the top.
        assertEquals("the bar at the top", 0xff0000, pixel(before, width - 1, 1));
        assertFalse(scroll.pointerPressed(width + 5, 1));
        // The press at one line height and the drags to half that and then to 0 move the pointer
        // one line height in all, so the position becomes that much, capped at the maximum.
        assertTrue(scroll.pointerPressed(5, font.getHeight()));
        assertTrue(scroll.pointerDragged(5, font.getHeight() / 2));
        assertTrue("a slow drag scrolls as far as the pointer moved", scroll.pointerDragged(5, 0));
        int maximum = (Integer) field(scroll, "maxScrollPosition");
        assertEquals(Math.min(font.getHeight(), maximum), field(scroll, "scrollPosition"));
        // Each press at the bottom and drag to the top asks for two more line heights; five rounds
        // run past the maximum.
        for (int i = 0; i < 5; i++) {
            scroll.pointerPressed(5, font.getHeight() * 2);
            scroll.pointerDragged(5, 0);
        }
        assertEquals("clamped at the end", maximum, field(scroll, "scrollPosition"));
        // The first release ends the drag and is claimed; the second has no drag to end.
        assertTrue(scroll.pointerReleased(5, 0));
        assertFalse(scroll.pointerReleased(5, 0));
        Image after = Image.createImage(width, font.getHeight() * 2);
        scroll.paint(after.getGraphics());
        // Two line heights minus 3 is near the bottom edge, where the bar shows once scrolled to
        // the end.
        assertEquals("the bar at the bottom", 0xff0000,
                pixel(after, width - 1, font.getHeight() * 2 - 3));
        assertNotEquals(0xff0000, pixel(after, width - 1, 1));
    }
}
