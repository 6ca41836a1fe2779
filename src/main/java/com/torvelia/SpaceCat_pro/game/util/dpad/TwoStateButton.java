/*
 * Button whose image holds two equal-width frames side by side; it shows frame 1 when selected and
 * frame 0 otherwise, and keeps the flag alongside.
 */
package com.torvelia.SpaceCat_pro.game.util.dpad;

import com.am.component.SpriteButton;

import javax.microedition.lcdui.Image;

public class TwoStateButton extends SpriteButton {
	private boolean selected = false;
	
	public TwoStateButton(Image image) {
		super(image, image.getWidth() / 2, image.getHeight());
	}

	public void setSelected(boolean selected) {
		setFrame(selected ? 1 : 0);
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
