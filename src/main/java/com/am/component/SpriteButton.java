/*
 * Makes a sprite clickable. Presses and drags inside its bounds are consumed, and a release inside
 * runs the optional action. Hits are tested against the sprite's own position, so coordinates must
 * already be in the parent's space.
 */
package com.am.component;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteButton extends PaintableSprite implements Button {

	public SpriteButton(Spritesheet ss) {
		super(ss);
	}
	
	public SpriteButton(Image image) {
		super(image);
	}

	public SpriteButton(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}

	public SpriteButton(Sprite sprite) {
		super(sprite);
	}

	public boolean pointerPressed(int x, int y) {
		return isVisible() && contains(x, y);
	}

	public boolean pointerReleased(int x, int y) {
		if (!isVisible()) {
			return false;
		}
		// A release outside the bounds returns false and skips the action, even after a press
		// inside.
		if (!contains(x, y)) {
			return false;
		} 
		// Reading the field once ensures the action checked for null is the one that runs.
		Runnable action = this.action;
		if (action != null) {
			action.run();
		}
		return true;
	}

	public boolean pointerDragged(int x, int y) {
		return isVisible() && contains(x, y);
	}

	private Runnable action;

	public void setAction(Runnable a) {
		action = a;
	}

	/**
	 * For example, at x=10 with width 20, px=29 hits and px=30 misses.
	 */
	public boolean contains(int px, int py) {
		final int x = getX();
		final int y = getY();
		final int w = getWidth();
		final int h = getHeight();
		// The right and bottom edges are exclusive, so the hit area is the sprite's own pixels.
		return px >= x && py >= y && (x + w) > px && (y + h) > py;
	}

}
