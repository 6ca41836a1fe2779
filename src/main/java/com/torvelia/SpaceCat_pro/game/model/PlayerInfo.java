/*
 * Read-only view of a player's cell, direction and dead state.
 */
package com.torvelia.SpaceCat_pro.game.model;

import com.torvelia.SpaceCat_pro.game.util.Direction;

public interface PlayerInfo {
	int getColumn();
	int getRow();
	Direction getDirection();
	boolean isDead();
}
