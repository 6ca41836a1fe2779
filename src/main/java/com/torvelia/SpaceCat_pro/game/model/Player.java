/*
 * Holds one player's position, direction and dead flag, and hands the choice of each move to its
 * PlayerThinker. Level calls prepare and think on it and moves it with setPosition. die only sets
 * the flag; Level removes the player. The direction is NONE until the first think.
 */
package com.torvelia.SpaceCat_pro.game.model;

import com.torvelia.SpaceCat_pro.game.controller.PlayerThinker;
import com.torvelia.SpaceCat_pro.game.util.Direction;

final class Player implements PlayerInfo {

	private int column;
	private int row;
	private boolean dead;
	private Direction direction = Direction.NONE;
	private final PlayerThinker thinker;

	public Player(int column, int row, PlayerThinker thinker) {
		setPosition(column, row);
		this.thinker = thinker;
	}
	
	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public void think(LevelInfo levelInfo) {
		Direction nextDirection = thinker.getDirection(this, levelInfo);
		// A thinker must return a real direction; NONE is rejected with IllegalStateException
		// before any direction is stored.
		if (nextDirection == Direction.NONE) {
			throw new IllegalStateException();
		}
		setDirection(nextDirection);
	}

	public void prepare(LevelInfo levelInfo) {
		thinker.startThinking(this, levelInfo);
	}
	
	public PlayerInfo getInfo() {
		return this;
	}
	
	public Direction getDirection() {
		return direction;
	}

	public void setPosition(int column, int row) {
		this.column = column;
		this.row = row;
	}
	
	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public boolean isDead() {
		return dead;
	}
	
	public void die() {
		dead = true;
	}
}
