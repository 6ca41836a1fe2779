/*
 * Pointer callbacks; returning true marks the event consumed, which stops Container dispatch.
 */
package com.am.component;

public interface PointerHandler {

	public boolean pointerPressed(int x, int y);
	public boolean pointerReleased(int x, int y);
	public boolean pointerDragged(int x, int y);

}
