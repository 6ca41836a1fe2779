/*
 * Read-only view of a level, given to thinkers; coordinates are passed column first, then row.
 */
package com.torvelia.SpaceCat_pro.game.model;

public interface LevelInfo {
	int getColumns();
	int getRows();
	boolean isEmpty(int column, int row);
	boolean isPlayer(int column, int row);
	boolean isWall(int column, int row);
	int getPlayersNumber();
	PlayerInfo getPlayerInfo(int index);
}
