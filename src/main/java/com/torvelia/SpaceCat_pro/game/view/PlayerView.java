/*
 * Sprite for one player that glides toward the pixel position of its model's grid cell by up to
 * four pixels per axis each frame. It turns to face the model's direction, flips its animation
 * frame every third tick and keeps a trail sprite centered under itself. The factory picks art by
 * player index and splits the image into two frames. Its target is recomputed each frame from the
 * model, so it follows model moves without being told about them.
 */
package com.torvelia.SpaceCat_pro.game.view;

import com.am.component.Paintable;
import com.am.component.PaintableSprite;
import com.torvelia.SpaceCat_pro.game.model.PlayerInfo;
import com.torvelia.SpaceCat_pro.game.util.CoordinateTransformer;
import com.torvelia.SpaceCat_pro.game.util.Direction;
import com.valtato.util.ImageManager;

import javax.microedition.lcdui.Image;

public final class PlayerView extends PaintableSprite implements Animated {

	/**
	 * The player image holds this many frames side by side.
	 */
	private static final int PLAYER_FRAME_COUNT = 2;

	/**
	 * Maximum pixels moved per axis per frame.
	 */
	private static final int SPEED = 4;

        /**
         * Ticks between animation frame changes.
         */
        private static final int FRAME_CHANGE_PERIOD = 3;
        
	/**
	 * Players share art in a cycle of this many image pairs.
	 */
	public static final int NUM_PLAYER_IMAGES = 2;

	/**
	 * Moves and turns with the player; LevelView puts it in the background container.
	 */
	private final PaintableSprite trail;
	
    private final PlayerInfo info;

	private final CoordinateTransformer transformer;

	/**
	 * Starts null, so the first setDirection call always applies a transform.
	 */
	private Direction direction;
        
        private int frameChangeCountdown = FRAME_CHANGE_PERIOD;

	/**
	 * Uses the whole image as a single frame.
	 */
	private PlayerView(PlayerInfo info, Image playerImage, Image playerTrailImage,
			CoordinateTransformer transformer) {
		super(playerImage);

		this.info = info;
		this.transformer = transformer;

		trail = new PaintableSprite(playerTrailImage);

		// Starts at its target, so animationFinished is true right after creation.
		setPosition(getTargetX(), getTargetY());
                
	}

	private PlayerView(PlayerInfo info, Image playerImage,
			final int frameWidth, final int frameHeight,
			Image playerTrailImage, CoordinateTransformer transformer) {
		// Cuts playerImage into frames of the given size.
		super(playerImage, frameWidth, frameHeight);

		this.info = info;
		this.transformer = transformer;

		trail = new PaintableSprite(playerTrailImage);

		setPosition(getTargetX(), getTargetY());
	}

	private void setDirection(final Direction direction) {
		// An unchanged direction is skipped, so the position is not recentered every frame.
		if (this.direction == direction) {
			return;
		}

		/*
		 * Remember center;
		 */
		int x = getCenterX();
		int y = getCenterY();

		// Rotating by 90 or 270 swaps width and height and moves the sprite's box, so the center
		// saved above is restored afterwards; e.g. a 32x16 sprite centered at (116, 108) is placed
		// at (108, 92) once it becomes 16x32.
		final int transform = getTransform(direction);
		setTransform(transform);
		// The trail turns with the player so it keeps the same orientation.
		trail.setTransform(transform);

		/*
		 * Restore center;
		 */
		setPosition(x - getWidth() / 2, y - getHeight() / 2);

		this.direction = direction;
	}

	public void setPosition(int x, int y) {
		// Every move, including those from the constructors and setDirection, also recenters the
		// trail.
		super.setPosition(x, y);
		// The Sprite constructor may place the sprite before the trail exists.
		if (trail == null) {
			return;
		}

		// Offsets that center the trail on the player; e.g. a 32x16 player and an 8x8 trail give
		// dx = 12, dy = 4.
		int dx = (getWidth() - trail.getWidth()) / 2;
		int dy = (getHeight() - trail.getHeight()) / 2;

		trail.setPosition(x + dx, y + dy);
	}

	private static int getTransform(Direction direction) {
		// RIGHT and NONE keep the art unturned, LEFT mirrors it, UP and DOWN rotate it; any other
		// value throws.
		if (direction == Direction.RIGHT || direction == Direction.NONE) {
			return TRANS_NONE;
		}

		if (direction == Direction.LEFT) {
			return TRANS_MIRROR;
		}

		if (direction == Direction.UP) {
			return TRANS_ROT270;
		}

		if (direction == Direction.DOWN) {
			return TRANS_ROT90;
		}

		throw new IllegalArgumentException();
	}

	private int getCenterX() {
		return getX() + getWidth() / 2;
	}

	private int getCenterY() {
		return getY() + getHeight() / 2;
	}

	public Paintable getTrail() {
		return trail;
	}

        
        public boolean animationFinished() {
            // Finished only when the sprite sits exactly on its target pixel.
            return getTargetX() == getX() && getTargetY() == getY();
        }

        public boolean criticalAnimationFinished() {
            return animationFinished();
        }

	public void nextFrame() {
                // The countdown runs 3, 2, 1, 0, so the frame changes on every third call and the
                // countdown resets to 3.
                if (--frameChangeCountdown <= 0) {
		super.nextFrame();
                    frameChangeCountdown = FRAME_CHANGE_PERIOD;
                }

		// The target is read from the model every frame, so a model move during a glide simply
		// changes the destination.
		int targetX = getTargetX();
		int targetY = getTargetY();

		// Each axis moves on its own, so a move with both axes changed travels diagonally.
		int x = iterateCoordinate(getX(), targetX);
		int y = iterateCoordinate(getY(), targetY);

		setPosition(x, y);

		// Turning happens after the step; setDirection keeps the center, so the new size does not
		// push the sprite off its path.
		setDirection(info.getDirection());
	}

        public boolean isDead() {
            return info.isDead();
        }
        
	private int getTargetX() {
		// Subtracts half the current width so the sprite's center sits on the grid point; the
		// width depends on the current rotation.
		return transformer.transformX(info.getColumn()) - getWidth() / 2;
	}

	private int getTargetY() {
		return transformer.transformY(info.getRow()) - getHeight() / 2;
	}

	private static int iterateCoordinate(int start, int target) {
		// Moves at most SPEED toward the target without overshooting; e.g. start 10, target 17
		// gives 14, then 17. Equal values fall to the else branch and return the target unchanged.
		if (start < target) {
			return Math.min(target, start + SPEED);
		} else {
			return Math.max(target, start - SPEED);
		}
	}

	public final static PlayerView createPlayerView(PlayerInfo info, final int index,
			CoordinateTransformer transformer) {
		// Players 0 and 1 get image sets 0 and 1, and player 2 reuses set 0.
		final int imageIndex = index % NUM_PLAYER_IMAGES;

		String playerImagePath = "/img/game/player_" + imageIndex + ".png";
		String trailImagePath = "/img/game/trail_" + imageIndex + ".png";

		Image playerImage = ImageManager.getImage(playerImagePath);
		Image trailImage = ImageManager.getImage(trailImagePath);

		// Each frame is half the player image's width and its full height.
		return new PlayerView(info, 
                                playerImage, playerImage.getWidth() / PLAYER_FRAME_COUNT,
				playerImage.getHeight(), trailImage, transformer);
	}

        

}
