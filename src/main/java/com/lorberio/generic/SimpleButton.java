/*
 * Draws one texture region at the button's own stored x and y and reports a hit for any point
 * inside a width-by-height box at that spot. setEnabled switches the Actor's touchable flag, which
 * hit checks when the stage asks it to respect touchability.
 */
package com.lorberio.generic;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/*
 * An extremely lightweight button implementation
 */
public class SimpleButton extends Actor {
	
	TextureRegion normal;
	TextureRegion down;
	
	float x;
	float y;
	
	int width;
	int height;
	
	private boolean enabled;
	
	public SimpleButton(TextureRegion norm, TextureRegion dwn, float x, float y, int w, int h) {
		normal= norm;
		down= dwn;
		this.x= x;
		this.y= y;
		width= w;
		height= h;
		enabled= true;
	}
	
	/**
	 * Takes the hit box size from the normal region, so a 64x32 region gives a 64x32 box.
	 */
	public SimpleButton(TextureRegion norm, TextureRegion dwn, float x, float y) {
		normal= norm;
		down= dwn;
		this.x= x;
		this.y= y;
		width= norm.getRegionWidth();
		height= norm.getRegionHeight();
		enabled= true;
	}
	
	@Override
	public void draw(SpriteBatch sb, float parentAlpha) {
		sb.draw(normal, x, y);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// A disabled button returns null here, so the stage finds no hit on it.
		if (touchable && getTouchable() != Touchable.enabled) return null;
		// The box is built from the fields x, y, width and height, not from the Actor's position
		// and size; with x=100, y=50 and 80x40 it contains (150,70) but not (190,70).
		Rectangle r= new Rectangle(this.x, this.y, width, height);
		if (r.contains(x, y)) {
			return this;
		}
		return null;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		if (enabled) {
			setTouchable(Touchable.enabled);
		} else {
			setTouchable(Touchable.disabled);
		}
		this.enabled = enabled;
	}
	

}
