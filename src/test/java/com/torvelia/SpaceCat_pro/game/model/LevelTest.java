/*
 * Checks Level's moves, trails and crashes, driving players with scripted PlayerThinkers. The
 * tests expect each iterate to move every live player one cell in its thinker's direction. The
 * cell left behind becomes a wall. A player that steps off the grid, into a wall or into another
 * player dies and no longer counts in getPlayersNumber. A thinker that answers NONE makes iterate
 * throw IllegalStateException.
 */
package com.torvelia.SpaceCat_pro.game.model;

import static org.junit.Assert.*;

import com.torvelia.SpaceCat_pro.game.controller.PlayerThinker;
import com.torvelia.SpaceCat_pro.game.util.Direction;

import org.junit.Test;

/**
 * Moves, trails and crashes on the grid, with players that follow a script.
 */
public class LevelTest {

    /** Takes its directions in turn, the last one for good. */
    static PlayerThinker script(final Direction... moves) {
        // startThinking does nothing here. The counter next belongs to each script instance, so
        // two players never share one.
        return new PlayerThinker() {
            int next;

            public void startThinking(PlayerInfo playerInfo, LevelInfo levelInfo) {
            }

            public Direction getDirection(PlayerInfo playerInfo, LevelInfo levelInfo) {
                // Math.min pins the index to the last entry. With {RIGHT, DOWN}, calls 0, 1 and 2
                // return RIGHT, DOWN and DOWN.
                return moves[Math.min(next++, moves.length - 1)];
            }
        };
    }

    @Test
    public void playersMoveAndLeaveWallsBehind() {
        Level level = new Level(5, 4);
        PlayerInfo player = level.createPlayer(1, 1, script(Direction.RIGHT, Direction.DOWN));
        // The start cell becomes a wall only once the player leaves it.
        assertTrue("no mark before the first move", level.isEmpty(1, 1));
        level.iterate();
        assertEquals(2, player.getColumn());
        assertTrue(level.isWall(1, 1));
        assertTrue(level.isPlayer(2, 1));
        level.iterate();
        assertEquals(2, player.getRow());
        assertEquals(Direction.DOWN, player.getDirection());
        assertTrue(level.isWall(2, 1));
        assertFalse(player.isDead());
    }

    @Test
    public void crashesIntoTrailsEdgesAndEachOther() {
        Level level = new Level(5, 5);
        // From (1,1) the loop visits (2,1), (2,2) and (1,2), and on its fourth move it comes back
        // to (1,1). That cell has been a wall since the first move.
        PlayerInfo loop = level.createPlayer(1, 1, script(Direction.RIGHT, Direction.DOWN,
                Direction.LEFT, Direction.UP));
        // Moving right from column 4 of a 5-wide grid leaves the grid on the first turn.
        PlayerInfo edge = level.createPlayer(4, 4, script(Direction.RIGHT));
        level.iterate();
        assertTrue(edge.isDead());
        assertEquals("kept on the grid", 4, edge.getColumn());
        assertEquals(1, level.getPlayersNumber());
        level.iterate();
        level.iterate();
        level.iterate();
        assertTrue("back into its own trail", loop.isDead());
        assertEquals(0, level.getPlayersNumber());

        // Columns 1 and 3 both step into column 2 in the same turn, so both players die.
        Level headOn = new Level(5, 1);
        PlayerInfo left = headOn.createPlayer(1, 0, script(Direction.RIGHT));
        PlayerInfo right = headOn.createPlayer(3, 0, script(Direction.LEFT));
        headOn.iterate();
        assertTrue("the same cell at once", left.isDead() && right.isDead());

        Level swap = new Level(4, 1);
        // Turn one puts first at column 0 and second at column 2. Turn two sends both of them
        // toward column 1.
        PlayerInfo first = swap.createPlayer(1, 0, script(Direction.LEFT, Direction.RIGHT));
        PlayerInfo second = swap.createPlayer(3, 0, script(Direction.LEFT));
        swap.iterate();
        swap.iterate();
        assertTrue("into the other player", first.isDead());
        assertTrue("into the trail", second.isDead());
    }

    @Test(expected = IllegalStateException.class)
    public void aPlayerMustMove() {
        Level level = new Level(3, 3);
        // A scripted NONE is enough to make the first iterate throw.
        level.createPlayer(1, 1, script(Direction.NONE));
        level.iterate();
    }
}
