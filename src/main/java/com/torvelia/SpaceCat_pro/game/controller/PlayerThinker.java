/*
 * Contract for whatever picks a player's next move: Level calls startThinking before each turn and
 * then getDirection, which must not return NONE.
 */
package com.torvelia.SpaceCat_pro.game.controller;

import com.torvelia.SpaceCat_pro.game.model.LevelInfo;
import com.torvelia.SpaceCat_pro.game.model.PlayerInfo;
import com.torvelia.SpaceCat_pro.game.util.Direction;

public interface PlayerThinker {
	void startThinking(PlayerInfo playerInfo, LevelInfo levelInfo);
	Direction getDirection(PlayerInfo playerInfo, LevelInfo levelInfo);
}
