/*
 * Adapts the MIDP Sprite to the Component interface, with frame sizes taken from a Spritesheet
 * grid when one is given. It consumes no pointer events.
 */
package com.am.component;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PaintableSprite extends Sprite implements Component {

	public PaintableSprite(Image image) {
		super(image);
	}

	public PaintableSprite(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}
	
	public PaintableSprite(Spritesheet ss) {
		// Frame size is the sheet size divided by its grid, e.g. a 96x32 image with 3 columns and
		// 1 row gives 32x32 frames.
		this(ss.image, ss.image.getWidth() / ss.columns, ss.image.getHeight() / ss.rows);
	}

	public PaintableSprite(Sprite sprite) {
		super(sprite);
	}

	public void setImage(Image image) {
		// The whole image becomes a single frame.
		super.setImage(image, image.getWidth(), image.getHeight());
	}
	
	public void setImage(Spritesheet ss) {
		int frameWidth = ss.image.getWidth() / ss.columns;
		int frameHeight = ss.image.getHeight() / ss.rows;
		super.setImage(ss.image, frameWidth, frameHeight);
	}

	/**
	 * Returning false lets a Container offer the event to the handlers behind this sprite.
	 */
	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public boolean pointerReleased(int x, int y) {
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		return false;
	}
}
