/*
 * Turns presses on an on-screen direction pad into one player's moves. getDirection takes the
 * pad's selection, or the player's current direction if nothing is selected. It then hides the
 * button for the reverse way and re-selects the result. isDead reads the player stored by the
 * latest getDirection, so it needs one such call first.
 */
package com.torvelia.SpaceCat_pro.game.controller;

import com.am.component.Component;
import com.torvelia.SpaceCat_pro.game.model.LevelInfo;
import com.torvelia.SpaceCat_pro.game.model.PlayerInfo;
import com.torvelia.SpaceCat_pro.game.util.Direction;
import com.torvelia.SpaceCat_pro.game.util.dpad.DPad;

import java.util.Enumeration;

public class InputThinker implements PlayerThinker {
	private final DPad dpad = new DPad();
	private PlayerInfo playerInfo;
	
	public Component getComponent() {
		return dpad; 
	}
	
	public boolean isReady() {
		return (dpad.getSelectedDirection() != Direction.NONE);
	}
	
	public boolean isDead() {
		return playerInfo.isDead();
	}
	public void startThinking(PlayerInfo playerInfo, LevelInfo levelInfo) {
	}

	public Direction getDirection(PlayerInfo playerInfo,
			LevelInfo levelInfo) {
		this.playerInfo = playerInfo;
		Direction result = dpad.getSelectedDirection();
		if (result == Direction.NONE) {
			result = playerInfo.getDirection();
		}

		// Example: a result of RIGHT hides only LEFT. If both the pad and the player hold NONE,
		// NONE.opposite() is NONE, so all four buttons stay shown and NONE is returned, which
		// Player.think rejects; isReady lets a caller wait for a press.
		for (Enumeration directions = Direction.directions(); directions.hasMoreElements();) {
			Direction d = (Direction) directions.nextElement(); 
			dpad.setDirectionEnabled(d, (d != result.opposite()));
		}
		dpad.setSelectedDirection(result);
		return result;
	}

}
