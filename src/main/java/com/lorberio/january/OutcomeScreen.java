/*
 * Ends a game with a two-line message and one button back to the title. The constructor picks the
 * message from the victory flag and builds a window-sized stage; show(), which libGDX runs when
 * the screen is set and before its first render, takes the loaded font from the asset manager,
 * builds the button and hands input to the stage. render() then acts and draws the stage and
 * writes the message with the game's shared batch.
 */
package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorberio.generic.GameScreen;

/**
 * The end of a game: defeat when the dragon egg is lost, victory when every wave is beaten. One
 * slate button goes back to the title.
 */
public class OutcomeScreen implements Screen {

	January myGame;

	public Stage stage;
	private BitmapFont font;
	String outcome;
	TextButton backButton;

	public OutcomeScreen(January january, boolean victory) {
		myGame = january;
		outcome = victory ? "Victory!\nEvery wave is beaten." : "Defeat!\nThe dragon egg is lost.";
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();

		myGame.batch.begin();
		font.drawMultiLine(myGame.batch, outcome, 100, Gdx.graphics.getHeight() - 100);
		myGame.batch.end();
	}

	@Override
	public void resize(int width, int height) {
		stage.setViewport(width, height, false);
	}

	@Override
	public void show() {
		font = myGame.manager.get("data/font/sixpk.fnt", BitmapFont.class);

		backButton = CustomButtonFactory.getSlateButton("Back to Title", font, myGame);
		backButton.addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				myGame.loadingScreen.setTargetScreenAndGo(GameScreen.TitleScreen);
			}
		});
		backButton.setPosition(100, 200);
		stage.addActor(backButton);

		// Until this runs, clicks go to the previous screen's processor and the button never sees
		// them.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
