/*
 * Holds the stats, sprite and screen link shared by monsters, on top of movement inherited from
 * WalkingEntity. Subclass constructors fill the fields. act runs the inherited step and then
 * copies worldPosition into the sprite, and draw renders relative to the screen's view area.
 */
package com.lorberio.january;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public abstract class Monster extends WalkingEntity{
	int cost;		
	int hp;
	int curHp;
	int spriteOffsetX;
	int spriteOffsetY;
	Sprite sprite;
	int size;		
	int maxEquipLevel;
	int curEquipLevel;
	String name;	
	int attack;
	int defense;
	public MainScreen screen;
	LevelMap map;
	int level;

	//draws at the world position converted to screen coordinates;
	//the sprite is flipped horizontally when facing == 8.
	public void draw(SpriteBatch batch, float parentAlpha) {
		boolean flipHorizontal = false;
		if(facing == 8)
			flipHorizontal = true;
		// Subtracting viewArea maps world coordinates to screen coordinates: worldPosition.x 300
		// with viewArea.x 100 and offset 0 draws at x 200.
		batch.draw(sprite.getTexture(), 
			worldPosition.x - screen.viewArea.x - spriteOffsetX,  
			worldPosition.y - screen.viewArea.y, 
			sprite.getWidth(), sprite.getHeight(),
			0, 0, 
			(int)sprite.getWidth(), (int)sprite.getHeight(), 
			flipHorizontal, false);
	}

	@Override
	public void act(float delta, LevelMap map){
		super.act(delta, map);
		this.map = map;
		sprite.setPosition(worldPosition.x, worldPosition.y);
	}

	/**
	 * screen and its map must be set first, since updateCurrentTile reads screen.map; this
	 * overload makes a new vector, while the Vector2 overload writes into the existing one.
	 */
	public void setPosition(float x, float y){
		worldPosition = new Vector2(x,y);
		sprite.setPosition(x, y);
		updateCurrentTile();
	}

	public void setPosition(Vector2 tileLocation){
		sprite.setPosition(tileLocation.x, tileLocation.y);
		worldPosition.x = tileLocation.x;
		worldPosition.y = tileLocation.y;
		updateCurrentTile();
	}
	
	private void updateCurrentTile(){
		currentTile = screen.map.getTileFromWorldPosition(worldPosition.x, worldPosition.y);
	}

	public void upgrade(){
	}
	
	public String getStatusString(){
		// For a fresh Goblin this gives four lines: "Goblin", "HP: 10\10", "atk: 1  def: 1" and
		// "Level: 1".
		String s = name
			   + "\nHP: " + curHp + "\\" + hp
			   + " \natk: " + attack + "  def: " + defense
			   + "\nLevel: " + level;
		return s;
	}
}
