package com.am.component;

/**
 * Base of a component: holds its position, size and visibility. Painting and pointer handling
 * are left to the subclass.
 */
public abstract class SimpleComponent implements Component {

	private int x;
	private int y;
	private int width;
	private int height;
	private boolean visible = true;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
