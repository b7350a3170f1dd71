package com.lorberio.generic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;
import java.util.Map;

public class GameAssetManager extends AssetManager {
	
	private Map<GameScreen, String> screenManifests;
	
	public GameAssetManager() {
		screenManifests= new HashMap<GameScreen, String>();
	}
	
	/**
	 * Only the first manifest registered for a screen is kept; later calls for the same screen are
	 * ignored.
	 */
	public void addScreenAssets(GameScreen screen, String filename) {
		if (!screenManifests.containsKey(screen)) {
			screenManifests.put(screen, filename);
		}
	}
	
	/**
	 * Only queues loads; nothing is loaded until update() or finishLoading() runs. A screen with
	 * no manifest queues nothing.
	 */
	public void queueAssets (GameScreen next) {
		
		String target= screenManifests.get(next);
		
		if (target!= null) {

			/*
			 * You will need an asset manifest with one entry per line. Format is filename,type on each line.
			 * 
			 * IMPORTANT
			 * Do not list file entries in alphabetical order unless you actually want them to load in alphabetical order.
			 * AssetManager is not smart enough to optimize asset loading order for you.
			 */
			
			FileHandle h= Gdx.files.internal(target);
			
			String text= h.readString();
			String[] lines= text.split("\n");
			for (int x=0;x<lines.length;x++) {
				Gdx.app.log("GAM", lines[x]);
				// Lines are trimmed, so Windows line endings still parse; lines that do not split
				// into exactly two fields, blank ones included, are skipped without a log.
				String[] item= lines[x].trim().split(",");
				if (item.length==2) {
					if (item[1].equals("texture")) {
						load(item[0], Texture.class);
					} else if (item[1].equals("font")){
						load(item[0], BitmapFont.class);
					} else if (item[1].equals("sound")){
						load(item[0], Sound.class);
					} else if (item[1].equals("music")){
						load(item[0], Music.class);
					} else {
						// Unknown type names are logged and not queued.
						Gdx.app.error("GameAssetManager","Failed Loading::"+ lines[x]);
					}
				}
			}
		}		// End if (there is a GameScreen specified queue for next
	}
}
