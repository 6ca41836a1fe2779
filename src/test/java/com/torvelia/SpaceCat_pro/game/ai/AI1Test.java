/*
 * Checks how AI1 picks a direction on tiny Level grids. Each test places players with
 * createPlayer(column, row, thinker) and then either calls calculateDirection directly or plays
 * one turn with iterate first. The shared field ai thinks for the player under test, and each
 * opponent gets its own AI1. One test counts threads named "Timer-" before and after three short
 * matches, to show computer players add no threads.
 */
package com.torvelia.SpaceCat_pro.game.ai;

import static org.junit.Assert.*;

import com.torvelia.SpaceCat_pro.game.model.Level;
import com.torvelia.SpaceCat_pro.game.model.PlayerInfo;
import com.torvelia.SpaceCat_pro.game.util.Direction;

import org.junit.Test;

/**
 * The computer player's choices on small boards.
 */
public class AI1Test {
    private final AI1 ai = new AI1();

    @Test
    public void headsForTheEnemyButNotNextToIt() {
        // On a 7×1 line the enemy at column 6 is straight to the right of column 0, so RIGHT is
        // expected.
        Level line = new Level(7, 1);
        PlayerInfo me = line.createPlayer(0, 0, ai);
        line.createPlayer(6, 0, new AI1());
        assertSame(Direction.RIGHT, ai.calculateDirection(me, line));

        // The enemy sits at (2,1), two cells right of (0,1). Stepping RIGHT would end at (1,1),
        // right beside it, so the expected answer is UP.
        Level square = new Level(3, 3);
        PlayerInfo left = square.createPlayer(0, 1, ai);
        square.createPlayer(2, 1, new AI1());
        assertSame(Direction.UP, ai.calculateDirection(left, square));
    }

    @Test
    public void withNoWayLeftKeepsItsDirection() {
        Level level = new Level(4, 1);
        PlayerInfo me = level.createPlayer(0, 0, ai);
        PlayerInfo enemy = level.createPlayer(3, 0, new AI1());
        // After this turn the players stand at columns 1 and 2, and columns 0 and 3 have become
        // walls. The only open neighbour of me is the enemy's cell, yet the current RIGHT is still
        // expected.
        level.iterate(); // both think and close in
        assertEquals(1, me.getColumn());
        assertEquals(2, enemy.getColumn());
        assertSame(Direction.RIGHT, ai.calculateDirection(me, level));
    }

    @Test
    public void computerPlayersOfManyMatchesThinkOnOneThread() {
        int before = timerThreads();
        for (int i = 0; i < 3; i++) {
            Level level = new Level(3, 3);
            level.createPlayer(0, 0, new AI1());
            level.createPlayer(2, 2, new AI1());
            level.iterate();
        }
        assertTrue("no thread of its own for each computer player", timerThreads() <= before);
    }

    /**
     * Counts live threads whose names start with "Timer-", the default naming of java.util.Timer
     * threads.
     */
    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aloneKeepsGoing() {
        Level level = new Level(3, 3);
        PlayerInfo me = level.createPlayer(1, 1, ai);
        // With no other player on the grid, the expected answer is NONE.
        assertSame(Direction.NONE, ai.calculateDirection(me, level));
    }
}
