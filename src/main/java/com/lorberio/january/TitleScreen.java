/*
 * Title menu offering two levels. show builds the backdrop, logo and two slate buttons on a
 * scene2d stage and routes input to it. render draws the stage and then the logo over it with the
 * game's batch. hide disposes the font and clears the stage so that the next show can build them
 * again. Each button stores a level name on the game and hands control to its loading screen.
 */
package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorberio.generic.GameScreen;

import java.util.ArrayList;

public class TitleScreen implements Screen {

	/**
	 * Holds a Sprite built from the logo texture; resize and show both rebuild it from the asset
	 * manager.
	 */
	private TextureRegion logo;
	
	
	
	
	January myGame;
	
	public Stage stage;
	private Image backdrop1; 
	
	
	private BitmapFont font;
	TextButton goButton;
	ArrayList<TextButton> levels;
	
	
	
	public TitleScreen(January january) {
		myGame = january;
		// The stage is created once here and kept across hide and show; only dispose frees it.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		levels = new ArrayList<TextButton>();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	
		stage.act();
		stage.draw();
		
		myGame.batch.begin();
		// Centres the 512-wide logo: at width 1024, x is 512 - 256 = 256, and the logo's top sits
		// 44 pixels below the top of the window.
		myGame.batch.draw(logo, (Gdx.graphics.getWidth()/2)-256, Gdx.graphics.getHeight()-300, 512, 256);
		myGame.batch.end();
		
	}

	@Override
	public void resize(int width, int height) {
		stage.setViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		logo = new Sprite(myGame.manager.get("data/title/logo.png", Texture.class));
		
		Gdx.app.log("TitleScreen", "Resized to " + Gdx.graphics.getWidth() + " x " + Gdx.graphics.getHeight());

	}

	@Override
	public void show() {
		
		Gdx.app.log("Title", "showing titlescreen");
				
		
		font = new BitmapFont(Gdx.files.internal("data/font/sixpk.fnt"), Gdx.files.internal("data/font/sixpk_0.png"), false);
		
		backdrop1 = new Image(myGame.manager.get("data/title/bg.jpg", Texture.class));
		backdrop1.setWidth(Gdx.graphics.getWidth());
		backdrop1.setHeight(Gdx.graphics.getHeight());
		stage.addActor(backdrop1);
		
		logo = new Sprite(myGame.manager.get("data/title/logo.png", Texture.class));
	
		
		goButton = CustomButtonFactory.getSlateButton("Click to Play\nTutorial", font, myGame);
		goButton.addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {				
				
				Sound s = myGame.manager.get("data/sound/stoneclick.ogg", Sound.class);
				s.play();
				
				// Returning true claims the touch so that scene2d delivers the matching touchUp,
				// where the level is actually chosen.
				return true;
			}
			
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				myGame.targetLevel = "demo1";
				
				myGame.loadingScreen.setTargetScreenAndGo(GameScreen.MainGame);
				
			}
		});
		goButton.setPosition(100, 200);
		// goButton is reused for the second button, so only the tutorial button is kept in levels.
		levels.add(goButton);
		stage.addActor(goButton);

		
		goButton = CustomButtonFactory.getSlateButton("Click to Play\nDemo Level", font, myGame);
		goButton.addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {				
				// This press plays no sound, but the true return is still needed for touchUp to
				// arrive.
				return true;
			}
			
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				myGame.targetLevel = "demo2";
				
				myGame.loadingScreen.setTargetScreenAndGo(GameScreen.MainGame);
				
			}
		});
		goButton.setPosition(400, 200);
		stage.addActor(goButton);

		 		
		// Input goes to the stage from here on; hide does not reset the processor.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		// show builds these again
		font.dispose();
		// Clearing removes the backdrop and buttons so that a later show does not stack duplicates
		// on the stage.
		stage.clear();
		levels.clear();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {		
		stage.dispose();
	}

}
