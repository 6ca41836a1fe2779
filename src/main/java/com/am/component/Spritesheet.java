package com.am.component;

import javax.microedition.lcdui.Image;

public class Spritesheet {

	public final Image image;
	public final int columns;
	public final int rows;

	public Spritesheet(Image i, int c, int r) {
		if (i == null) throw new NullPointerException();
		// Both image dimensions must divide evenly, so every frame has the same size.
		if (r <= 0 || c <= 0 || i.getWidth() % c != 0 || i.getHeight() % r != 0) {
			throw new IllegalArgumentException();
		}
		image = i;
		columns = c;
		rows = r;
	}

}
