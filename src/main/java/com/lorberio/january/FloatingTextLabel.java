/*
 * Draws a short text that drifts upward and fades. On each draw call where its position lies
 * inside the view area, it is drawn relative to the view's corner, moved up 40 pixels per second
 * and faded by the frame time; once alpha reaches zero it is marked dead.
 */
package com.lorberio.january;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/*
 * A short term use, lightweight floating text solution.
 */

public class FloatingTextLabel {
	
	Vector2 position;
	String text;
	Color color;
	float alpha;
	boolean isDead;
	int countOffset;
	
	BitmapFont font;
	
	private float speed;
	private float life;
	
	public FloatingTextLabel (Vector2 worldPosition, String text, Color color, int size, BitmapFont font) {
		
		// Copies the coordinates, so later changes to the caller's vector don't move the label.
		this.position= new Vector2(worldPosition.x, worldPosition.y);
		
		this.text= text;
		
		this.color= color;
		
		this.speed= 40f; // pixels per second
		this.life= 2.0f; // seconds
		
		this.alpha= 1f;
		
		this.font= font;
	}
	
	// Update
	public void draw(float delta, SpriteBatch batch, Rectangle viewArea)
	{
		
		if (viewArea.contains(position.x, position.y)) {
			Color oldColor= font.getColor();
			font.setColor(color.r, color.g, color.b, alpha);
			font.draw(batch, text, position.x-viewArea.x, position.y -viewArea.y);
			
			position.y+=(delta*speed);
			// Alpha falls by delta, so the label fades out after about one second of visible
			// frames, such as 60 frames of 1/60 s.
			alpha-= delta;
			font.setColor(oldColor.r, oldColor.g, oldColor.b, 1);
		}
		
		// Off-screen the label neither moves nor fades, so it only dies after enough visible
		// frames.
		if (alpha<=0) {
			isDead= true;
		}
		
	}
	
	public boolean isDead() {
		return this.isDead;
	}
}
