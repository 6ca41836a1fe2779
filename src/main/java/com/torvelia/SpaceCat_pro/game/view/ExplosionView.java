/*
 * Plays a one-shot blast animation cut from a horizontal strip of eight equal frames. It marks
 * itself finished and hides once the frame index comes back to zero.
 */
package com.torvelia.SpaceCat_pro.game.view;

import com.am.component.PaintableSprite;
import com.valtato.util.ImageManager;

import javax.microedition.lcdui.Image;

public class ExplosionView extends PaintableSprite implements Animated {

	private static final int FRAMES_COUNT = 8;
	private static final Image IMAGE = ImageManager.getImage("/img/game/blast.png");
	
	private boolean finished;

	public ExplosionView() {
		// Each frame is one eighth of the strip's width and the full strip height.
		super(IMAGE, IMAGE.getWidth() / FRAMES_COUNT, IMAGE.getHeight());

	}

	public void nextFrame() {
		super.nextFrame();
		// A frame index of 0 right after advancing means the sequence has wrapped past its last
		// frame, so the blast is over.
		if (getFrame() == 0) {
			finished = true;
			setVisible(false);
		}
	}

	public boolean animationFinished() {
		return finished;
	}

        
    /**
     * An explosion never holds up the critical wait; only animationFinished waits for it to play
     * out.
     */
    public boolean criticalAnimationFinished() {
        return true;
    }
}
