/*
 * Combines painting and pointer handling with position, size and visibility queries.
 */
package com.am.component;

public interface Component extends Paintable, PointerHandler {
	public int getX();
	public int getY();
	public int getWidth();
	public int getHeight();
	public void setPosition(int x,int y);
	public boolean isVisible();
	public void setVisible(boolean visible);
}
