/*
 * Runs one match as an engine screen. It sizes a grid Level to the screen, places two players with
 * their controllers and a pause button, then drives play from paint. Each frame advances the
 * LevelView animation. The level is stepped only when every human InputThinker is ready and the
 * critical animation is done. Once at most one player remains, the match ends, and the stored
 * GameResult is sent to the engine after the animation finishes.
 */
package com.torvelia.SpaceCat_pro.game;

import com.am.activity.tools.SystemProperties;
import com.am.component.Component;
import com.am.component.SpriteButton;
import com.am.engine.Engine;
import com.am.engine.SimpleEngineScreen;
import com.torvelia.SpaceCat_pro.Mediator;
import com.torvelia.SpaceCat_pro.game.ai.AI1;
import com.torvelia.SpaceCat_pro.game.controller.InputThinker;
import com.torvelia.SpaceCat_pro.game.controller.PlayerThinker;
import com.torvelia.SpaceCat_pro.game.model.Level;
import com.torvelia.SpaceCat_pro.game.view.LevelView;
import com.torvelia.SpaceCat_pro.util.CachedSoundManager;
import com.valtato.util.ImageManager;

import javax.microedition.lcdui.Graphics;

import mobi.valtato.util.sound.SoundManager;

public class Game extends SimpleEngineScreen {
	private static final int CELL_SIZE = 20;
	
	private static final int LEVEL_MARGINS_X = 40;
	private static final int LEVEL_MARGINS_Y = 40;
	
	private static final int STARTING_POINT_OFFSET = 4;
	
	private static final int MAX_PLAYERS = 4;
	
	private LevelView levelView;
	private Level level;
	private InputThinker[] inputThinkers;
	private boolean gameOver = false;
	
	private final boolean secondPlayer;
	private final int playersNumber;
	
	private GameResult result;
	private final SoundManager soundManager;
	
	public Game(){
		playersNumber = 2;
		// Only the two known game types are accepted; any other value of Mediator.currentGameType
		// throws IllegalStateException.
		if (Mediator.currentGameType == GameType.TWO_PLAYERS)
			secondPlayer = true;
		else if (Mediator.currentGameType == GameType.ONE_PLAYER)
			secondPlayer = false;
		else throw new IllegalStateException();
		// Without mixing support, the screen uses its own cached manager with the blast sound
		// preloaded, instead of the shared one.
		if (SoundManager.supportsMixing())
			soundManager = Mediator.soundManager;
		else
			soundManager = createSoundManager();
	}
	
	public void setEngine(Engine engine) {
		super.setEngine(engine);
		soundManager.resume();
	}
	
	protected void init() {
		int levelWidth = getWidth() - LEVEL_MARGINS_X;
		int levelHeight = getHeight()- LEVEL_MARGINS_Y;
		
		// The grid is sized from the screen minus margins, at one cell per 20 pixels plus one; a
		// 240x320 screen gives 200/20+1 = 11 columns and 280/20+1 = 15 rows.
		level = new Level(levelWidth / CELL_SIZE + 1, levelHeight / CELL_SIZE + 1);
		
		// Starting points read the level's size, so the level has to exist first; controllers are
		// set up from the input thinkers that initPlayers creates.
		int[][] startingPoints = getStartingPoints();
		
		initPlayers(startingPoints);
		
		levelView = new LevelView(level, getWidth(), getHeight(), CELL_SIZE, soundManager);
		
		addPaintable(levelView);
		
		initControllers();
		
		initNavigationButtons(getEngine());
	}
	
	private void initNavigationButtons(Engine engine) {
		if (SystemProperties.isAsha())
			return;
		
		SpriteButton pause = new SpriteButton(ImageManager.getImage("/img/btn/b_pause.png"));
		pause.setPosition(getWidth() - pause.getWidth(), 0);
		pause.setAction(engine.getEventRunnable(Engine.EVENT_PAUSE));
		
		addComponent(pause);
	}

	public void paint(Graphics g) {
		super.paint(g);
		
		levelView.nextFrame();
		
		for (int i = 0; i < inputThinkers.length; i++)
			if (!inputThinkers[i].isReady())
				return;
		
		if (levelView.criticalAnimationFinished() && !gameOver){
			level.iterate();
			checkGameOver();
		} else if (gameOver && levelView.animationFinished()){
			getEngine().handleEvent(result);
		}
		
	}
	
	/**
	 * Each row is a {column, row} pair four cells in from a corner; with 11 columns and 15 rows,
	 * the first is {6, 10}.
	 */
	private int[][] getStartingPoints() {
		return new int[][]	{
			{level.getColumns() - 1 - STARTING_POINT_OFFSET, level.getRows() - 1 - STARTING_POINT_OFFSET},						//RIGHT-BOTTOM
			{STARTING_POINT_OFFSET, STARTING_POINT_OFFSET},																	//LEFT-TOP
			{level.getColumns() - 1 - STARTING_POINT_OFFSET, STARTING_POINT_OFFSET},									  	//RIGHT-TOP
			{STARTING_POINT_OFFSET, level.getRows() - 1 - STARTING_POINT_OFFSET}																//LEFT-BOTTOM
		};
	}

	private void initPlayers(int[][] startingPoints) {
		
		inputThinkers = new InputThinker[secondPlayer ? 2 : 1];
		
		// The loop runs MAX_PLAYERS/playersNumber = 4/2 = 2 times, so two players are placed at
		// the first two starting points; slots past the human count get an AI1 thinker, so a
		// one-player game faces one AI.
		for(int i = 0; i < MAX_PLAYERS/playersNumber; i++){
			PlayerThinker thinker;
			if (i < inputThinkers.length) {
				inputThinkers[i] = new InputThinker();
				thinker = inputThinkers[i]; 
			}
			else
				thinker = new AI1();
			level.createPlayer(startingPoints[i][0], startingPoints[i][1], thinker);
		}
	}
	
	private void initControllers() {
		for(int i = 0; i < inputThinkers.length; i++){
			Component controller = inputThinkers[i].getComponent();
			// The first controller goes to the bottom-right corner and any other to the top-left.
			controller.setPosition( i == 0 ? getWidth() - controller.getWidth() : 1, 
									i == 0 ? getHeight()-controller.getHeight() : 1);
			addComponent(controller);
		}
	}

	private void checkGameOver() {
		if (gameOver) return;

		if (level.getPlayersNumber() <= 1){
			gameOver = true;
			result = getGameResult();
		}
	}
	
	/**
	 * Called once at most one player is left; in one-player games, zero remaining players means a
	 * draw, while a dead human with a survivor means a loss.
	 */
	private GameResult getGameResult(){
		if (secondPlayer){
			if (!inputThinkers[0].isDead())
				return GameResult.TWO_PLAYERS_FIRST_WIN;
			else if (!inputThinkers[1].isDead())
				return GameResult.TWO_PLAYERS_SECOND_WIN;
			else
				return GameResult.TWO_PLAYERS_DRAW;
		} else {
			if (!inputThinkers[0].isDead())
				return GameResult.ONE_PLAYER_WIN;
			else if (level.getPlayersNumber() == 0)
				return GameResult.ONE_PLAYER_DRAW;
			else
				return GameResult.ONE_PLAYER_LOSS;
		}
	}

	private SoundManager createSoundManager() {
		CachedSoundManager result = new CachedSoundManager();
		result.addToCache("/snd/blast.mp3");
		return result;
	}

}
