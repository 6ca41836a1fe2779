/*
 * Cell state that holds the player who entered the cell; Level reads it back to resolve
 * collisions.
 */
package com.torvelia.SpaceCat_pro.game.model;

final class PlayerFieldState extends FieldState {
	private final Player player;
	
	public PlayerFieldState(Player player) {
		super(player.toString());
		this.player = player;
	}
	
	public Player getPlayer() {
		return player;
	}
}
