package com.am.component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Children are painted in the order they were added, so later children are drawn on top. Pointer
 * events go to the children in the opposite order, in coordinates relative to the container.
 */
public class Container extends SimpleComponent {

	protected Vector paintables = new Vector();
	protected Vector pointerHandlers = new Vector();

	private boolean visible = true;

	/**
	 * Creates a new rect container. 
	 */
	public Container() {

	}

	/**
	 * Creates a new rect container with the given width and height.
	 * 
	 * @param width the width of the rect
	 * @param height the height of the rect
	 */
	public Container(int width, int height) {
		setSize(width, height);
	}

	/**
	 * Adds a component to the container.
	 * <p>
	 * A component is added to the {@link #paintables} and the {@link #pointerHandlers} vectors.
	 * To remove the component you have to call {@link #removeComponent(Component)}.
	 * </p>
	 * 
	 * @param component the component to be added
	 */
	public void addComponent(Component component) {
		addPaintable(component);
		addPointerHandler(component);
	}

	/**
	 * Removes the given component from the container.
	 * 
	 * @param component the component to be removed
	 * @return true if the component was removed, false if it was not found
	 */
	public boolean removeComponent(Component component) {
		// Both removals always run, so the component leaves both lists even if it is missing from
		// one. The result is true only if it was found in both.
		boolean res1 = removePointerHandler(component);
		boolean res2 = removePaintable(component);
		return res1 && res2;
	}

	/**
	 * Adds a single paintable to the container.
	 * 
	 * This includes simple components only {@link Paintable}.
	 * For a complete component use {@link Container#addComponent(Component)} to add the PointerHandling.
	 * 
	 * @param paintable the {@link Paintable} to be added
	 * @see Container#addComponent(Component)
	 */
	public void addPaintable(Paintable paintable) {
		synchronized (this) {
			paintables.addElement(paintable);
		}
	}

	/**
	 * Removes a single {@link Paintable} from the container {@link Container#paintables} vector.
	 * 
	 * @param paintable the paintable to be removed
	 * @return true if the component was found and removed, false if not found
	 */
	public boolean removePaintable(Paintable paintable) {
		boolean result;
		synchronized (this) {
			// A new vector without the element replaces the old one instead of modifying it,
			// so that a thread iterating over the old vector is not disturbed.
			Vector newPaintables = new Vector();
			// Every occurrence of the element is dropped, and elements are compared by identity.
			result = copyToVectorWithout(paintables, newPaintables, paintable);
			paintables = newPaintables;
		}
		return result;
	}

	/**
	 * Adds a {@link PointerHandler} to the container.
	 * <p> 
	 * Note that most components implement both the pointer handler and paintable interfaces
	 * and so this is called automatically from the {@link Container#addComponent(Component)}
	 * if used. 
	 * </p>
	 * 
	 * @param pointerHandler The {@link PointerHandler} to be added
	 * 
	 * @see Container#addComponent(Component)
	 */
	public void addPointerHandler(PointerHandler pointerHandler) {
		synchronized (this) {
			pointerHandlers.addElement(pointerHandler);
		}
	}

	/**
	 * Removes a {@link PointerHandler} object that has been added to the {@link Container}.
	 * 
	 * @param pointerHandler the {@link PointerHandler} to be removed
	 * @return true if the componet has been found and removed, false if not found
	 */
	public boolean removePointerHandler(PointerHandler pointerHandler) {
		boolean result;
		synchronized (this) {
			// The vector is copied rather than edited in place, as in removePaintable.
			Vector newPointerHandlers = new Vector();
			result = copyToVectorWithout(pointerHandlers, newPointerHandlers, pointerHandler);
			pointerHandlers = newPointerHandlers;
		}
		return result;
	}

	/*--------------------------------------------- Overrides from SimpleComponent -- */

	/**
	 * Paints the container and its child {@link Paintable} components.
	 */
	public void paint(Graphics g) {

		// An invisible container paints no children, and its children receive no events.
		if (!isVisible())
			return;

		// Translate to the coordinates of the rectangle.
		g.translate(getX(), getY());

		// The field is read once, so a removal that swaps in a new vector does not change the list
		// mid-loop. The size is also read once, so a paintable added during the loop is painted
		// only on the next pass.
		Vector paintables = this.paintables;
		for (int i = 0, n = paintables.size(); i < n; i++) {
			((Paintable) paintables.elementAt(i)).paint(g);
		}

		// Revert the translation.
		g.translate(-getX(), -getY());
	}

	public boolean pointerDragged(int x, int y) {

		if (!isVisible())
			return false;

		// Get the coordinates relative to the container.
		x = x - getX();
		y = y - getY();

		Vector pointerHandlers = this.pointerHandlers;

		// The loop must go front to back
		for (int i = pointerHandlers.size() - 1; i >= 0; i--) {
			PointerHandler handler = (PointerHandler) pointerHandlers.elementAt(i);
			boolean result = handler.pointerDragged(x, y);
			if (result) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes the pointer pressed event to the child componets.
	 * @see PointerHandler
	 */
	public boolean pointerPressed(int x, int y) {

		if (!isVisible())
			return false;

		// Get the coordinates relative to the container.
		x = x - getX();
		y = y - getY();

		Vector pointerHandlers = this.pointerHandlers;

		// The loop must go front to back
		for (int i = pointerHandlers.size() - 1; i >= 0; i--) {
			PointerHandler handler = (PointerHandler) pointerHandlers.elementAt(i);
			boolean result = handler.pointerPressed(x, y);
			if (result) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes the pointer released event to the child componets.
	 * @see PointerHandler
	 */
	public boolean pointerReleased(int x, int y) {

		if (!isVisible())
			return false;

		// Get the coordinates relative to the container.
		x = x - getX();
		y = y - getY();

		Vector pointerHandlers = this.pointerHandlers;

		// The loop must go front to back
		for (int i = pointerHandlers.size() - 1; i >= 0; i--) {
			PointerHandler handler = (PointerHandler) pointerHandlers.elementAt(i);
			boolean result = handler.pointerReleased(x, y);
			if (result) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The source vector is left unchanged. Returns true if at least one element was dropped.
	 */
	private boolean copyToVectorWithout(Vector from, Vector to, Object exclude) {
		boolean result = false;
		for (int i = 0, n = from.size(); i < n; i++) {
			Object element = from.elementAt(i);
			if (element != exclude) {
				to.addElement(element);
			} else {
				result = true;
			}
		}
		return result;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
