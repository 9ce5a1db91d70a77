/*
 * Drives the libGDX game. create builds the shared Setup and both screens, registers the game
 * screen with Setup, and asks the Android side (code 12) to create the XML parser. It then starts
 * a round. setGameScreen starts every round: it resets time and score counters, reloads
 * preferences, shows the game screen and sets the first task.
 */
package com.zenvitra.calcuman2;

import com.badlogic.gdx.Game;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.GameScreen.ScoreScreen;
import com.zenvitra.calcuman2.Setup.Setup;

public class Calcuman2 extends Game {
	GameScreen gameScreen;
	ScoreScreen scoreScreen;
	Setup setup;
	IActivityRequestHandler handler;

	public Calcuman2(IActivityRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void create() {
		setup = new Setup();
		gameScreen = new GameScreen(this);
		// Built after gameScreen because the score screen takes the game screen as an argument.
		scoreScreen = new ScoreScreen(this, gameScreen);
		Setup.setGameScreen(gameScreen);
		Setup.setItsNewGame(false);
		getHandler().showToats(12);
		setGameScreen();
	}

	/**
	 * Only gameScreen is disposed here; scoreScreen is not.
	 */
	public void dispose() {
		gameScreen.dispose();
	}

	public IActivityRequestHandler getHandler() {
		return handler;
	}

	public void render() {
		super.render();
	}

	public void resize(int width, int height) {
		super.resize(width, height);
	}

	public void setGameScreen() {
		gameScreen.setEnd_screen(false);
		// Each round starts with 60 seconds and zeroed scores and answer counters.
		Setup.setAll_time_on_game(60.0F);
		Setup.setScore_all(0);
		Setup.setScore_round(0);
		Setup.setCount_run_digits(0);
		// Preferences load after the resets and before the screen is shown.
		Setup.loadPrefs();
		Setup.setAllPravilno(0);
		Setup.setAllNepravilno(0);
		setScreen(gameScreen);
		// Called after setScreen, so the task is set on the screen that is now active.
		gameScreen.setTask();
	}

	public void setHandler(IActivityRequestHandler handler) {
		this.handler = handler;
	}

	public void setScoreScreen() {
		setScreen(scoreScreen);
	}
}
