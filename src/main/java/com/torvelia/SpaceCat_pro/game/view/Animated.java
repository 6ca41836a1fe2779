/*
 * Per-frame animation contract: nextFrame advances one step, animationFinished reports full
 * completion and criticalAnimationFinished reports the part that must end before the game goes on.
 */
package com.torvelia.SpaceCat_pro.game.view;

public interface Animated {

	void nextFrame();

	boolean animationFinished();
        
        boolean criticalAnimationFinished();

}
