package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.lorberio.generic.GameScreen;

/**
 * Loads the next screen's manifest through the game's asset manager while showing the progress,
 * then builds a new instance of that screen and sets it.
 */
public class LoadingScreen implements Screen {

	January g;
	private GameScreen target;
	private BitmapFont font;

	public LoadingScreen(January january) {
		g = january;
	}

	public void setTargetScreenAndGo(GameScreen next) {
		if (font == null) {
			// Its own manifest is loaded before it first draws.
			g.manager.queueAssets(GameScreen.LoadingScreen);
			g.manager.finishLoading();
			font = g.manager.get("data/font/sixpk.fnt", BitmapFont.class);
		}
		target = next;
		g.manager.queueAssets(next);
		g.setScreen(this);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (g.manager.update()) {
			g.setScreen(createTargetScreen());
			return;
		}

		g.batch.begin();
		font.draw(g.batch, "Loading " + (int) (g.manager.getProgress() * 100) + "%", 20, 40);
		g.batch.end();
	}

	private Screen createTargetScreen() {
		switch (target) {
		case MainGame:
			return new MainScreen(g);
		case DefeatScreen:
			return new OutcomeScreen(g, false);
		case VictoryScreen:
			return new OutcomeScreen(g, true);
		default:
			return new TitleScreen(g);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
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
