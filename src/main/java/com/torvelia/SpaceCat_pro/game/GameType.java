/*
 * Two fixed game modes; the private constructor prevents other instances, so modes are compared by
 * identity.
 */
package com.torvelia.SpaceCat_pro.game;

public class GameType {
	
	public static final GameType ONE_PLAYER = new GameType("One Player");
	public static final GameType TWO_PLAYERS = new GameType("Two Players");
	
	private final String name;
	
	private GameType(String name){
		this.name = name;
	}
	
	public String toString(){
		return "GameType(" + name + ')';
	}
	
}
