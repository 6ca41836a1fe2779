/*
 * Computer opponent that picks a direction each turn on a shared background timer: startThinking
 * schedules calculateDirection and stores a Future, and getDirection reads it back. The choice
 * heads for the nearest other player by Manhattan distance without stepping next to it. Failing
 * that, it keeps its course with a small chance to wander, and otherwise picks a random free
 * neighbour cell.
 */
package com.torvelia.SpaceCat_pro.game.ai;

import com.torvelia.SpaceCat_pro.game.controller.PlayerThinker;
import com.torvelia.SpaceCat_pro.game.model.LevelInfo;
import com.torvelia.SpaceCat_pro.game.model.PlayerInfo;
import com.torvelia.SpaceCat_pro.game.util.Direction;
import com.torvelia.SpaceCat_pro.game.util.Future;

import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Simple AI.
 * For each thinking session first tries to get to the closest enemy, and if all directions are blocked or too close, 
 * just does something random (but reasonable)
 *
 */
public class AI1 implements PlayerThinker {
	private final Random rand = new Random();
	private static final Timer timer = new Timer();
	/**
	 * Set by each startThinking call and null before the first, so getDirection needs
	 * startThinking to have run.
	 */
	private Future resultFuture;
	
	public AI1(){
	}

	/**
	 * The computation runs on the Timer thread that all AIs share, so this returns at once. The
	 * result goes into a fresh Future each turn.
	 */
	public void startThinking(final PlayerInfo playerInfo, final LevelInfo levelInfo) {
		final Future future = new Future();
		timer.schedule(new TimerTask(){
			public void run() {
				future.put(calculateDirection(playerInfo, levelInfo));
			}
		}, 0);
		resultFuture = future;
	}

	public Direction getDirection(PlayerInfo playerInfo, LevelInfo levelInfo) {
		return (Direction) resultFuture.get();
	}
	
	/**
	 * Manhattan distance; from (2, 3) to (5, 1) it is 3 + 2 = 5.
	 */
	private static int getMinDistance(int i1, int j1, int i2, int j2) {
		return Math.abs(i2 - i1) + Math.abs(j1 - j2);	
	}
	
	private static int getMinDistance(PlayerInfo p1, PlayerInfo p2) {
		return getMinDistance(p1.getRow(), p1.getColumn(), p2.getRow(), p2.getColumn());	
	}

	final Direction calculateDirection(PlayerInfo playerInfo, LevelInfo levelInfo) {
		PlayerInfo enemy = getClosestEnemy(levelInfo, null, playerInfo);
		
		// With no other player left there is nothing to chase, so the current heading is kept.
		if (enemy == null) {
			return playerInfo.getDirection();
		}
		
		Direction bestDirection = getBestDirectionToEnemy(playerInfo, levelInfo, enemy);
		if (bestDirection != Direction.NONE)
			return bestDirection;
		
		int row = iterateRow(playerInfo.getRow(), playerInfo.getDirection());
		int column = iterateColumn(playerInfo.getColumn(), playerInfo.getDirection());
		if (isViablePosition(row, column, levelInfo)) { //keep going the same way 
			// About one time in twenty, a free straight path is still abandoned for a random free
			// direction.
			if (rand.nextFloat() < 0.05) //unless you just want to change your living
				return getRandomDirection(playerInfo, levelInfo); 
			else
				return playerInfo.getDirection();
		}
		
		return getRandomDirection(playerInfo, levelInfo);
	}

	/**
	 * Only UP and DOWN move the row, with UP decreasing it; other directions return it unchanged.
	 */
	private static int iterateRow(int row, Direction direction) {
		if (direction == Direction.UP)
			row--;
		else if (direction == Direction.DOWN)
			row++;
		return row;
	}

	private static int iterateColumn(int column, Direction direction) {
		if (direction == Direction.RIGHT)
			column++;
		else if (direction == Direction.LEFT)
			column--;
		return column;
	}
	

	private Direction getBestDirectionToEnemy(PlayerInfo me, LevelInfo levelInfo, PlayerInfo enemy) {
		Direction bestDirection = Direction.NONE;
		int bestDistance = Integer.MAX_VALUE;
		for (Enumeration en = Direction.directions(); en.hasMoreElements(); ) {
			Direction d = (Direction) en.nextElement();
			int row = iterateRow(me.getRow(), d);
			int column = iterateColumn(me.getColumn(), d);

			if (!isViablePosition(row, column, levelInfo))
				continue;

			int distance = getMinDistance(enemy.getRow(), enemy.getColumn(), row, column);
			if (distance < bestDistance) {
				// Cells at distance 0 or 1 from the enemy are skipped, so this method never picks
				// a cell on or beside it; on ties, the first direction enumerated wins.
				if (distance > 1) {
					bestDistance = distance;
					bestDirection = d;
				}
			}
		}
		return bestDirection;
	}

	private PlayerInfo getClosestEnemy(LevelInfo levelInfo, PlayerInfo enemy, PlayerInfo me) {
		for (int i = 0; i < levelInfo.getPlayersNumber(); i++) {
			PlayerInfo p = levelInfo.getPlayerInfo(i);
			if (me == p)
				continue;
			// Only a strictly closer player replaces the current pick, so ties keep the lower
			// index.
			if (enemy == null || getMinDistance(me, enemy) > getMinDistance(me, p)) {
				enemy = p;
			}
		}
		return enemy;
	}

	private Direction getRandomDirection(PlayerInfo me, LevelInfo levelInfo) {
		Direction result = Direction.NONE;
		int viableDirectionsFound = 0;
		for (Enumeration en = Direction.directions(); en.hasMoreElements(); ) {
			Direction d = (Direction) en.nextElement();
			
			int row = iterateRow(me.getRow(), d);
			int column = iterateColumn(me.getColumn(), d);
			
			if (!isViablePosition(row, column, levelInfo))
				continue;
			viableDirectionsFound++;
			// With three free cells, the third replaces the pick with chance 1/3, and the second
			// wins with 1/2 and then survives with 2/3, so each ends at 1/3.
			if (rand.nextInt(viableDirectionsFound) == 0) //each direction will be returned with probability 1 / viableDirectionsFound
				result = d;
		}
		// If no neighbour is free, the current heading is returned.
		if (result == Direction.NONE)
			result = me.getDirection();
		
		return result;
	}

	/**
	 * Out-of-grid cells are rejected before isEmpty is called, which takes the column before the
	 * row.
	 */
	private boolean isViablePosition(int row, int column, LevelInfo levelInfo) {
		return row >= 0 && row < levelInfo.getRows() &&
				column >= 0 && column < levelInfo.getColumns() &&
				levelInfo.isEmpty(column, row);
	}

}
