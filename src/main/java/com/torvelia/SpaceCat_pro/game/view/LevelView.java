/*
 * Builds the playing field: a grid of cells centered in the view, a background pre-rendered with
 * the grid lines, and one sprite per player with a trail. nextFrame steps every animated item.
 * criticalAnimationFinished waits for all of them and then swaps each dead player for an
 * explosion. animationFinished also waits for explosions. Player views are added to and removed
 * from the players list, this container, animatedItems and the background container together, so
 * the four stay in step.
 */
package com.torvelia.SpaceCat_pro.game.view;

import com.am.activity.tools.ImageHelper;
import com.am.component.Container;
import com.am.component.PaintableSprite;
import com.torvelia.SpaceCat_pro.game.model.LevelInfo;
import com.torvelia.SpaceCat_pro.game.model.PlayerInfo;
import com.torvelia.SpaceCat_pro.game.util.CoordinateTransformer;
import com.valtato.util.ImageManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.valtato.util.sound.SoundManager;

public final class LevelView extends Container implements Animated {

	/**
	 * Holds both player views and explosions; each frame all of them are stepped and queried.
	 */
	private final Vector animatedItems = new Vector();

	/**
	 * Only player views, scanned for deaths in criticalAnimationFinished.
	 */
	private final Vector players = new Vector();

	/**
	 * Player trails are added here rather than to this container so they are painted into the
	 * background image.
	 */
	private final Container bgContainer;

	private final SoundManager soundManager;

	public LevelView(LevelInfo levelInfo, int w, int h, int cellSize, SoundManager soundManager) {
		this.soundManager = soundManager;
		setSize(w, h);
		// The grid has columns - 1 gaps of cellSize, so this centers it; e.g. w = 240, 10 columns,
		// cellSize 20 gives x = (240 - 180) / 2 = 30, so the grid spans 30 to 210.
		int x = (w - (levelInfo.getColumns() - 1) * cellSize) / 2;
		int y = (h - (levelInfo.getRows() - 1) * cellSize) / 2;

		// The same transformer is given to the grid painter and to every player view, so sprites
		// land on the drawn grid points.
		final CoordinateTransformer transformer = new CoordinateTransformer(x, y, cellSize, cellSize);

		// Needs the size set above, and must exist before any player view is added, because
		// addPlayerView puts trails into it.
		bgContainer = createBgContainer(levelInfo, transformer);
		addPaintable(bgContainer);
		
		int n = levelInfo.getPlayersNumber();
		for (int i = 0; i < n; i++) {
			PlayerInfo pi = levelInfo.getPlayerInfo(i);
			PlayerView pv = PlayerView.createPlayerView(pi, i, transformer);
			addPlayerView(pv);
		}

	}

	public void nextFrame() {
		// The size is read on each pass, so an explosion appended during the frame is also
		// stepped.
		for (int i = 0; i < animatedItems.size(); i++) {
			Animated a = (Animated) animatedItems.elementAt(i);
			a.nextFrame();
		}

	}

	public boolean criticalAnimationFinished() {
            // Returns false at the first unfinished item, so nothing below runs until every player
            // has reached its cell.
            for (int i = 0; i < animatedItems.size(); i++) {
                Animated a = (Animated) animatedItems.elementAt(i);
                if (!a.criticalAnimationFinished()) {
                    return false;
                }
            }
            
            // Walks backwards because removePlayerView shrinks players. createExplosion only
            // appends to animatedItems, so this loop is not disturbed.
            for (int i = players.size() - 1; i >= 0; i--) {
                PlayerView p = (PlayerView) players.elementAt(i);
                if (p.isDead()) {
                    removePlayerView(p);
                    createExplosion(p);
                }
            }
            
        return true;
        }

	
        public boolean animationFinished() {
		// Explosions stay in animatedItems, so this stays false until each blast has wrapped its
		// frames.
		for (int i = 0; i < animatedItems.size(); i++) {
			Animated a = (Animated) animatedItems.elementAt(i);
			if (!a.animationFinished()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Must run after setSize, because it sizes the background from getWidth and getHeight.
	 */
	private Container createBgContainer(LevelInfo levelInfo, final CoordinateTransformer transformer) {
		Image image = ImageManager.getImage("/img/back.jpg");
		// Scales only when the image is smaller in either dimension; a larger image is drawn from
		// the top-left corner and cropped.
		if (image.getWidth() < getWidth() || image.getHeight() < getHeight()) {
			image = ImageHelper.scaleImage(image, getWidth(), getHeight());
		}

		// A blank image of this size is mutable, which is what allows getGraphics below.
		final Image bgImage = Image.createImage(getWidth(), getHeight());
		final Graphics graphics = bgImage.getGraphics();

		graphics.drawImage(image, 0, 0, 0);
		paintGrid(levelInfo, graphics, transformer);

		return new Container() {

			final PaintableSprite bgSprite = new PaintableSprite(bgImage);

			// Children (trails) are drawn onto the background image itself
			public void paint(Graphics g) {
				// Children are drawn first so that this frame's trail marks are already in the
				// image when the sprite shows it. Marks stay in the image even after a trail is
				// removed.
				super.paint(graphics);
				bgSprite.paint(g);
			}
		};
	}

	private void removePlayerView(PlayerView p) {
		// Clears the view from all four places addPlayerView put it, so it is neither painted,
		// stepped nor counted again.
		players.removeElement(p);
		removePaintable(p);
		animatedItems.removeElement(p);
		bgContainer.removePaintable(p.getTrail());
	}

	private void addPlayerView(PlayerView pv) {
		players.addElement(pv);
		addPaintable(pv);
		bgContainer.addPaintable(pv.getTrail());
		animatedItems.addElement(pv);
	}

	private void createExplosion(PlayerView p) {
		ExplosionView e = new ExplosionView();
		// Centers the blast on the player; e.g. a 16-pixel-wide player at x 100 and a
		// 32-pixel-wide blast give 100 + (16 - 32) / 2 = 92.
		e.setPosition(p.getX() + (p.getWidth() - e.getWidth()) / 2, 
                        p.getY() + (p.getHeight() - e.getHeight()) / 2);
                
		addPaintable(e);
		animatedItems.addElement(e);
                
		soundManager.play("/snd/blast.mp3");
	}

	private void paintGrid(LevelInfo levelInfo, Graphics graphics,
			final CoordinateTransformer transformer) {		
		
		// White lines, drawn once into the background image.
		graphics.setColor(0xffffff);
		// One horizontal line per row, spanning from the first column's point to the last column's
		// point.
		for (int i = 0; i < levelInfo.getRows(); i++) {
			int y = transformer.transformY(i);
			int x1 = transformer.transformX(0);
			int x2 = transformer.transformX(levelInfo.getColumns() - 1);

			graphics.drawLine(x1, y, x2, y);
		}

		// One vertical line per column, spanning from the first row to the last row.
		for (int i = 0; i < levelInfo.getColumns(); i++) {
			int x = transformer.transformX(i);
			int y1 = transformer.transformY(0);
			int y2 = transformer.transformY(levelInfo.getRows() - 1);

			graphics.drawLine(x, y1, x, y2);
		}
                

	}

}
