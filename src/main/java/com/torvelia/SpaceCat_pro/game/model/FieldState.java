/*
 * Cell contents of the level grid, as shared constant objects compared by identity;
 * PlayerFieldState adds cells that hold a player.
 */
package com.torvelia.SpaceCat_pro.game.model;

class FieldState {
	public final static FieldState EMPTY = new FieldState("Empty");
	public final static FieldState WALL = new FieldState("Wall");

	private final String name;
	
	FieldState(String name) {
		this.name = name;
	}

	public String toString() {
		return "FieldState(name=" + name + ')';
	}
}
