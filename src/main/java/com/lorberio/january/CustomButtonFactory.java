/*
 * Builds text buttons from a label and font, styled with a 256x128 region cut from the top-left
 * corner of the dialogs texture.
 */
package com.lorberio.january;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class CustomButtonFactory {
	
	/**
	 * The constructor keeps nothing; buttons come from the static getSlateButton.
	 */
	public CustomButtonFactory(String s, BitmapFont buttonFont, January g) {
	}
	
	public static TextButton getSlateButton(String s, BitmapFont buttonFont, January g) {
		TextButton.TextButtonStyle ts= new TextButton.TextButtonStyle();
		ts.font= buttonFont;

		//Here is where you would put GDX art assets for a custom button.
		
		TextureRegionDrawable t= new TextureRegionDrawable();
		// g.manager must already have finished loading data/dialogs.png, or AssetManager.get
		// throws.
		t.setRegion(new TextureRegion(g.manager.get("data/dialogs.png", Texture.class) , 0, 0, 256,128));
		
		ts.up=t;
		
		TextButton tb= new TextButton(s, ts);

		tb.setBounds(0, 0, 256, 128);
		tb.setSize(256, 128);

		return tb;
	}
}
