/*
 * Describes an image cut into an equal grid of frames, rejecting null images, non-positive counts
 * and uneven division.
 */
package com.am.component;

import javax.microedition.lcdui.Image;

public class Spritesheet {

	public final Image image;
	public final int columns;
	public final int rows;

	public Spritesheet(Image image, int columns, int rows) {
		if (image == null) throw new NullPointerException();
		// Width 100 with 3 columns is rejected, since frames must all be equal.
		if (rows <= 0 || columns <= 0 || image.getWidth() % columns != 0 || image.getHeight() % rows != 0) {
			throw new IllegalArgumentException();
		}
		this.image = image;
		this.columns = columns;
		this.rows = rows;
	}

}
