/*
 * Checks Direction's turning helpers and its enumeration order. It also checks Future as a
 * one-shot handoff between threads. A timed get on an empty Future throws TimeoutException, and a
 * plain get blocks until another thread calls put. Later gets, timed or not, return the same
 * value, and a second put throws IllegalStateException.
 */
package com.torvelia.SpaceCat_pro.game.util;

import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.Test;

public class DirectionAndFutureTest {

    @Test
    public void directionsTurnAndReverse() {
        assertSame(Direction.LEFT, Direction.RIGHT.opposite());
        assertSame(Direction.DOWN, Direction.UP.opposite());
        assertSame(Direction.DOWN, Direction.RIGHT.clockwise());
        assertSame(Direction.RIGHT, Direction.DOWN.counterClockwise());
        assertSame(Direction.NONE, Direction.NONE.opposite());
        StringBuffer all = new StringBuffer();
        // directions() enumerates only the four moving directions; NONE is not among them.
        for (Enumeration e = Direction.directions(); e.hasMoreElements();) {
            all.append(((Direction) e.nextElement()).getName()).append(' ');
        }
        // The expected order is Right, Up, Left, Down, each step a counterclockwise turn from the
        // last.
        assertEquals("Right Up Left Down ", all.toString());
    }

    @Test
    public void futureHandsOverOneResult() throws Exception {
        final Future future = new Future();
        try {
            future.get(30);
            fail("nothing put yet");
        } catch (TimeoutException expected) {
        }
        // The value comes from another thread, so get must block until put runs.
        new Thread() {
            public void run() {
                future.put("done");
            }
        }.start();
        assertEquals("done", future.get());
        assertTrue(future.isFinished());
        assertEquals("done", future.get(10));
        try {
            future.put("again");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
