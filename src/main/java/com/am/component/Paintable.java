package com.am.component;

import javax.microedition.lcdui.Graphics;

/**
 * An element that can be painted on the screen.
 */
public interface Paintable {

	/**
	 * Paints this element.
	 * 
	 * @param graphics The {@link Graphics} object to use for the rendering
	 */
	public void paint(Graphics graphics);
}
