/*
 * Draws a cross-shaped direction pad: a background sprite sets the container's size, and four
 * buttons sit centred on its edges. Pressing a button makes its direction the selected one, and
 * only that button shows its selected frame. The selection lasts until it is set again or reset to
 * NONE. Buttons can be hidden one direction at a time.
 */
package com.torvelia.SpaceCat_pro.game.util.dpad;

import com.am.component.Container;
import com.am.component.PaintableSprite;
import com.torvelia.SpaceCat_pro.game.util.Direction;
import com.valtato.util.ImageManager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class DPad extends Container {
	private Direction selectedDirection = Direction.NONE;
	private final Hashtable buttons = new Hashtable();
	
	public DPad() {
		PaintableSprite bg = new PaintableSprite(
				ImageManager.getImage("/img/btn/dpad/cross_bg.png"));
		// The size must be set before the buttons are placed, since their positions are computed
		// from getWidth and getHeight.
		setSize(bg.getWidth(), bg.getHeight());
		addPaintable(bg);
		initDirectionButton(Direction.LEFT);
		initDirectionButton(Direction.RIGHT);
		initDirectionButton(Direction.UP);
		initDirectionButton(Direction.DOWN);
	}
	
	public Direction getSelectedDirection() {
		return selectedDirection;
	}
	
	public void resetSelection() {
		setSelectedDirection(Direction.NONE);
	}
	
	public void setDirectionEnabled(Direction direction, boolean enabled) {
		TwoStateButton button = (TwoStateButton) buttons.get(direction);
		button.setVisible(enabled);
	}
	
	/**
	 * Enabled is tracked only as whether the button is visible.
	 */
	public boolean isDirectionEnabled(Direction direction) {
		return ((TwoStateButton) buttons.get(direction)).isVisible();
	}
	
	private void initDirectionButton(final Direction direction) {
		Image image = ImageManager.getImage(
				"/img/btn/dpad/cross_" + direction.getName().toLowerCase() + ".png");
		TwoStateButton button = new TwoStateButton(image);
		button.setAction(new Runnable() {
			public void run() {
				setSelectedDirection(direction);
			}
		});

		// Each button is centred along the edge it points to; for example, a 30 px high button in
		// a 90 px pad gets y = 30 on the left and right edges.
		if (direction == Direction.LEFT) {
			button.setPosition(0, (getHeight() - button.getHeight()) / 2);
		} else if (direction == Direction.RIGHT) {
			button.setPosition(getWidth() - button.getWidth(),
					(getHeight() - button.getHeight()) / 2);
		} else if (direction == Direction.UP) {
			button.setPosition(
					(getWidth() - button.getWidth()) / 2, 0);
		} else if (direction == Direction.DOWN) {
			button.setPosition(
					(getWidth() - button.getWidth()) / 2, 
					getHeight() - button.getHeight());
		}
		buttons.put(direction, button);
		addComponent(button);
	}
	
	public void setSelectedDirection(Direction direction) {
		// Every button is updated, so passing NONE, as resetSelection does, clears every
		// highlight.
		for (Enumeration e = buttons.keys(); e.hasMoreElements();) {
			Direction key = (Direction) e.nextElement();
			TwoStateButton button = (TwoStateButton) buttons.get(key);
			button.setSelected(key == direction);
		}
		selectedDirection = direction;
	}
}
