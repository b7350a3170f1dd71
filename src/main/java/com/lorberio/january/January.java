/*
 * Game class whose create registers one asset manifest file per GameScreen with a shared
 * GameAssetManager. It then creates the shared SpriteBatch and has the loading screen take the
 * game to the title screen.
 */
package com.lorberio.january;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorberio.generic.GameAssetManager;
import com.lorberio.generic.GameScreen;
 
public class January extends Game {
	private OrthographicCamera camera;

	SpriteBatch batch;
	private Texture texture;	
	private Sprite sprite;

	public LoadingScreen loadingScreen;
	public GameAssetManager manager;
	
	public String targetLevel;
	
	@Override
	public void create() {
		targetLevel= "demo1";
		
		//Actual Entrypoint
		loadingScreen= new LoadingScreen(this);
		// manager is assigned only after the LoadingScreen is constructed, so it is still null
		// during that constructor.
		manager= new GameAssetManager();
		
		manager.addScreenAssets(GameScreen.TitleScreen, "data/titleManifest.txt");
		manager.addScreenAssets(GameScreen.MainGame, "data/mainManifest.txt");
		manager.addScreenAssets(GameScreen.LoadingScreen, "data/loadingManifest.txt");
		manager.addScreenAssets(GameScreen.DefeatScreen, "data/defeatManifest.txt");
		manager.addScreenAssets(GameScreen.VictoryScreen, "data/victoryManifest.txt");
		
		batch= new SpriteBatch();
		
		Gdx.app.log("Start", "Start LoadingScreen");
		// Runs last, after every manifest and the batch exist, so the TitleScreen entry is
		// registered when loading starts.
		loadingScreen.setTargetScreenAndGo(GameScreen.TitleScreen);	
	}

}
