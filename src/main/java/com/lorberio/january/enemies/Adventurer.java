/*
 * Base for the creatures that fight the player's monsters. Each frame, act runs the inherited
 * movement and counts down a melee cooldown; while touching an enemy it hits the monster at
 * enemyCollidedOffset in the screen's monster list, then re-anchors sprite and bounds to
 * worldPosition. getAttacked subtracts defense, shows a red number and a blood splatter, and at
 * under 1 hp drops a gold pile worth value and clears bAlive. Subclass constructors set screen,
 * sprite, bounds and stats, and screen must be set before any setPosition call because
 * updateCurrentTile reads screen.map.
 */
package com.lorberio.january.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.lorberio.january.LevelMap;
import com.lorberio.january.MainScreen;
import com.lorberio.january.WalkingEntity;

/**
 * Template for all adventurers in the game.
 */
public abstract class Adventurer extends WalkingEntity {

	int cost;
	int hp;
	int curHp;

	int spriteOffsetX; // used to control position of sprite against bounds of
						// this spawning point

	int spriteOffsetY;

	Sprite sprite;
	int size;

	int maxEquipLevel; // beginning and maximum levels of equipment
	int curEquipLevel;
	String name; // name of the adventurer (ie. 'knight')

	// combat stuff
	int attack;
	int defense;

	public MainScreen screen;
	LevelMap map;

	int level;

	protected int value;
	
	public boolean bAlive;

	private boolean bMelee; // can this guy attack with his fists when
							// colliding?
	private float timeToNextAttack;

	protected float attackSpeed; // number of seconds between attack
									// opportunities
	private boolean bRanged;

	public Adventurer() {
		creatureType = 2;
		this.value = 100;
		bAlive = true;
		bMelee = true;
		bRanged = false;
	}

	/**
	 * Facing 8 mirrors the texture horizontally, and the sprite is placed at its world position
	 * minus the view origin, shifted left by spriteOffsetX.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		boolean flipX = false;
		if(facing == 8){
			flipX = true;
		}
		
		batch.draw(sprite.getTexture(), worldPosition.x - screen.viewArea.x
				- this.spriteOffsetX, worldPosition.y - screen.viewArea.y,
				sprite.getWidth(), sprite.getHeight(), 0, 0,
				(int) sprite.getWidth(), (int) sprite.getHeight(), flipX,
				false);
	}

	@Override
	public void act(float delta, LevelMap map) {
		super.act(delta, map);

		// Once the cooldown has run out it is left at or below zero, so the next collision attacks
		// straight away.
		if (timeToNextAttack > 0) {
			timeToNextAttack -= delta;
		}

		if (bMelee) {
			if (timeToNextAttack <= 0) {

				if (collidedWithEnemy) {
					Gdx.app.log("Adventruerer", "Attack!");
					timeToNextAttack = attackSpeed; // reset attack speed
					// The index check skips the hit when the collided index lies past the end of
					// the monster list.
					if (enemyCollidedOffset
							< screen.monsters.size()) {
						screen.monsters.get(enemyCollidedOffset).getAttacked(attack);
					}
				}
			}
		}

		this.map = map;

		sprite.setPosition(this.worldPosition.x, worldPosition.y);
		// Bounds sit at worldPosition plus the offsets, while the sprite itself is placed at
		// worldPosition.
		bounds.setX(worldPosition.x + spriteOffsetX);
		bounds.setY(worldPosition.y + spriteOffsetY);
	}

	public void setPosition(float x, float y) {

		worldPosition = new Vector2(x, y);
		sprite.setPosition(x, y);
		updateCurrentTile();
	}

	public void setPosition(Vector2 tileLocation) {

		sprite.setPosition(tileLocation.x, tileLocation.y);
		worldPosition.x = tileLocation.x;
		worldPosition.y = tileLocation.y;
		updateCurrentTile();
	}

	private void updateCurrentTile() {

		// update currentTile
		currentTile = screen.map.getTileFromWorldPosition(worldPosition.x,
				worldPosition.y);

	}

	public void getAttacked(int incomingDamage) {
		// Example: a Knight with defense 1 hit for 3 loses 2 hp, and a hit at or below defense
		// does nothing and shows nothing.
		incomingDamage -= defense;
		if (incomingDamage > 0) {
			curHp -= incomingDamage;
			Vector2 pos = new Vector2(worldPosition.x+30, worldPosition.y+95);
			screen.makeFloatingTextIndicator(pos, incomingDamage +"", Color.RED);
			// The random value from 0 to 29 drops the splatter below pos.y - 30, and the facing
			// picks its direction.
			int offset = screen.random.nextInt(30);
			if (this.facing == 8) {
				
			screen.particlePoolManager.createBloodSplatter(pos.x, pos.y - 30
					- offset, false, false);
			} else {

				screen.particlePoolManager.createBloodSplatter(pos.x, pos.y - 30
						- offset, true, false);
			}
		}
		// This check runs even when no damage landed, so a creature already at 0 hp or less runs
		// die again.
		if (curHp < 1) {
			// I am ded
			die();
		}
	}

	private void die() {

		// The pile sits above the feet and is worth value, which is 100 unless a subclass changes
		// it.
		screen.makeGoldPileAt(new Vector2(worldPosition.x+30, worldPosition.y+105), value);

		bAlive = false;
	}

}
