/*
 * Runs a grid game in which each player moves one cell per iterate call and leaves a wall behind.
 * The grid is indexed [row][column] and starts as all EMPTY. Each iterate first collects every
 * thinker's direction, then moves the players in list order, killing any that leave the grid, hit
 * a wall or reach a player cell. Finally it drops dead players and calls startThinking for the
 * rest.
 */
package com.torvelia.SpaceCat_pro.game.model;

import com.torvelia.SpaceCat_pro.game.controller.PlayerThinker;
import com.torvelia.SpaceCat_pro.game.util.Direction;

import java.util.Vector;

public class Level implements LevelInfo {
	private final int columns;
	private final int rows;
	private final FieldState fields[][];
	private final Vector players = new Vector();

	private boolean prepared;
	
	public Level(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		fields = new FieldState[rows][columns];
		for (int row = 0; row < rows; ++row) {
			for (int column = 0; column < columns; ++column) {
				fields[row][column] = FieldState.EMPTY; 
			}
		}
	}

	public boolean isEmpty(int column, int row) {
		return (fields[row][column] == FieldState.EMPTY);
	}

	public boolean isPlayer(int column, int row) {
		return (fields[row][column] instanceof PlayerFieldState);
	} 
	
	public boolean isWall(int column, int row) {
		return (fields[row][column] == FieldState.WALL);
	} 

	public int getPlayersNumber() {
		return players.size();
	}
	
	public PlayerInfo getPlayerInfo(int index) {
		return getPlayer(index).getInfo();
	}
	
	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}
	
	public PlayerInfo createPlayer(int column, int row, PlayerThinker thinker) {
		// Rejects a start outside the grid; the start cell is not marked in fields, so it becomes
		// a wall only when the player first moves off it.
		if (row < 0 || row >= rows ||
			column < 0 || column >= columns) {
			throw new ArrayIndexOutOfBoundsException();
		}
		Player player = 
			new Player(column, row, thinker);
		players.addElement(player);
		return player;
	}
	
	
	private void prepare() {
		for (int i = 0; i < getPlayersNumber(); ++i) {
			Player p = getPlayer(i);
			p.prepare(this);
		}
		prepared = true;
	}
	
	public void iterate() {
		// The first call runs prepare here, so thinkers get startThinking before their first
		// getDirection; later calls rely on the prepare at the end of the previous iterate.
		if (!prepared) {
			prepare();
		}
		for (int i = 0; i < getPlayersNumber(); ++i) {
			Player p = getPlayer(i);
			p.think(this);
		}
		for (int i = 0; i < getPlayersNumber(); ++i) {
			Player p = getPlayer(i);
			Direction direction = p.getDirection();
			int row = p.getRow();
			int column = p.getColumn();
			// The cell being left becomes a wall before the move, which forms the player's trail.
			fields[row][column] = FieldState.WALL;
			row = iterateRow(row, direction);
			column = iterateColumn(column, direction);
			p.setPosition(column, row);
			// The position is stored unclamped first. An off-grid move is then clamped to the
			// nearest edge cell, so PlayerInfo keeps valid coordinates, and the player dies; for
			// example, column -1 becomes 0.
			if (!validCoords(column, row)) {
					column = Math.max(0, Math.min(getColumns() - 1, column));
					row = Math.max(0, Math.min(getRows() - 1, row));
					p.setPosition(column, row);
					p.die();
			} else if (isWall(column, row)) {
				p.die();
			} else if (isPlayer(column, row)) {
				Player p2 = getPlayer(column, row);
				// A lower index means p2 has already moved into this same cell this turn, so both
				// die; otherwise p2 has not moved yet and p runs into it, which kills only p.
				if (players.indexOf(p2) < i) {
					p2.die();
					p.die();
				} else {
					p.die();
				}
			} else {
				fields[row][column] = new PlayerFieldState(p);
			}
		}
		// Walks backwards so that removeElementAt does not shift players still to be checked.
		for (int i = getPlayersNumber() - 1; i >= 0; --i) {
			Player p = getPlayer(i);
			if (p.isDead()) {
				players.removeElementAt(i);
			}
		}
		prepare();
	}

	
	private boolean validCoords(int column, int row) {
		return column >= 0 && column < columns && row >= 0 && row < rows;
	}

	private Player getPlayer(int column, int row) {
		return ((PlayerFieldState) fields[row][column]).getPlayer();
	}
	
	private Player getPlayer(int index) {
		return (Player) players.elementAt(index);
	}

	private static int iterateColumn(int column, Direction direction) {
		if (direction == Direction.LEFT) {
			--column;
		} else if (direction == Direction.RIGHT) {
			++column;
		}
		return column;
	}

	private static int iterateRow(int row, Direction direction) {
		if (direction == Direction.UP) {
			--row;
		} else if (direction == Direction.DOWN) {
			++row;
		}
		return row;
	} 
}
