/*
 * Fixed set of six match outcomes, each tagged with the GameType it belongs to. The private
 * constructor allows no other instances, so results can be compared by identity, and implementing
 * Event lets Game pass one straight to the engine's handleEvent.
 */
package com.torvelia.SpaceCat_pro.game;

import com.am.engine.Event;

public class GameResult implements Event {
	
	public static final GameResult ONE_PLAYER_WIN = new GameResult("One player, win", GameType.ONE_PLAYER);
	public static final GameResult ONE_PLAYER_LOSS = new GameResult("One player, loss", GameType.ONE_PLAYER);
	public static final GameResult ONE_PLAYER_DRAW = new GameResult("One player, draw", GameType.ONE_PLAYER);
	public static final GameResult TWO_PLAYERS_FIRST_WIN = new GameResult("Two players, first player's win", GameType.TWO_PLAYERS);
	public static final GameResult TWO_PLAYERS_SECOND_WIN = new GameResult("Two players, second player's win", GameType.TWO_PLAYERS);
	public static final GameResult TWO_PLAYERS_DRAW = new GameResult("Two players, draw", GameType.TWO_PLAYERS);
	
	/**
	 * Readable label returned by getName and embedded in toString.
	 */
	private final String name;
	private final GameType gameType;
	
	private GameResult(String name, GameType gameType){
		this.name = name;
		this.gameType = gameType;
	}
	
	public String toString(){
		return "GameResult(" + name + ')';
	}
	
	public String getName() {
		return name;
	}
	
	public GameType getGameType() {
		return gameType;
	}
	
}
