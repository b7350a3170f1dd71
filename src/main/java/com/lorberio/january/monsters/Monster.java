/*
 * Base for the player's creatures. Each frame, act runs the inherited movement and a melee
 * cooldown, and while touching an enemy it hits the adventurer at enemyCollidedOffset in the
 * screen's adventurer list, then re-anchors sprite and bounds. getAttacked subtracts defense,
 * shows a red number and an ichor splatter, and clears bAlive below 1 hp. Subclasses set screen,
 * sprite, bounds and stats in their constructors; screen must be set before setPosition because
 * updateCurrentTile reads screen.map. The flags for selection and egg healing are only stored
 * here, for other code to read.
 */
package com.lorberio.january.monsters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.lorberio.january.LevelMap;
import com.lorberio.january.MainScreen;
import com.lorberio.january.WalkingEntity;

public abstract class Monster extends WalkingEntity {

	int cost;
	private int hp;
	private int curHp;
	int spriteOffsetX; // used to control position of sprite against bounds of this
						// spawning point
	int spriteOffsetY;

	Sprite sprite;
	public int size;
	public int maxEquipLevel; // beginning and maximum levels of equipment
	public int curEquipLevel;
	String name; // name of the monster

	// combat stuff
	float attackSpeed; // number of seconds between attacks
	float timeToNextAttack;
	int attack;
	int defense;

	public MainScreen screen;
	public LevelMap map;

	int level;
	boolean bMelee; // can this guy attack with his fists when colliding?
	boolean bRanged;
	public boolean bAlive;
	public boolean bSelected;
	public boolean bSelectable;
	public boolean bAllowedToHealWithEgg;

	public Monster() {
		creatureType = 1;
		// Starting the cooldown at attackSpeed makes a new monster wait one second before its
		// first hit.
		this.attackSpeed = 1;
		this.timeToNextAttack = attackSpeed;
		this.collidedWithEnemy = false;
		this.bRanged = false;
		this.bMelee = true;
		bAlive = true;
		bSelected = false;
		bSelectable = true;
		bAllowedToHealWithEgg = true;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		boolean flipX = false;
		if(facing == 8){
			flipX = true;
		}

		// Facing 8 flips the texture, and the draw position is the world position minus the view
		// origin, shifted left by spriteOffsetX.
		batch.draw(sprite.getTexture(), worldPosition.x - screen.viewArea.x
				- this.spriteOffsetX, worldPosition.y - screen.viewArea.y,
				sprite.getWidth(), sprite.getHeight(), 0, 0,
				(int) sprite.getWidth(), (int) sprite.getHeight(), flipX,
				false);
	}

	@Override
	public void act(float delta, LevelMap map) {
		super.act(delta, map);
		this.map = map;
		if (timeToNextAttack > 0) {
			timeToNextAttack -= delta;
		}

		if (bMelee) {
			if (timeToNextAttack <= 0) {

				if (collidedWithEnemy) {

					Gdx.app.log("Monster", this.name + "Attack - " + attack);
					timeToNextAttack = attackSpeed; // reset attack speed
					// The index check skips the hit when the collided index lies past the end of
					// the adventurer list.
					if (enemyCollidedOffset < screen.adventurers.size()) {
						screen.adventurers.get(enemyCollidedOffset).getAttacked(attack);
					}
				}
			}
		}

		sprite.setPosition(this.worldPosition.x, worldPosition.y);
		bounds.setX(worldPosition.x + spriteOffsetX);
		bounds.setY(worldPosition.y + spriteOffsetY);
	}

	public void setPosition(float x, float y) {

		worldPosition = new Vector2(x, y);
		sprite.setPosition(x, y);
		updateCurrentTile();
	}

	public void getAttacked(int incomingDamage) {
		Gdx.app.log("Monster", "owie " + incomingDamage);

		// Example: an Orc with defense 1 hit by a Knight for 3 loses 2 hp; a hit at or below
		// defense leaves hp and effects untouched.
		incomingDamage -= defense;
		if (incomingDamage > 0) {
			setCurHp(getCurHp() - incomingDamage);
			Vector2 pos = new Vector2(worldPosition.x + 30, worldPosition.y + 95);

			screen.makeFloatingTextIndicator(pos, incomingDamage+ "", Color.RED);
			int offset = screen.random.nextInt(30);
			if (this.facing == 8) {
				screen.particlePoolManager.createIchorSplatter(pos.x, pos.y - 30 - offset, false, false);
			} else {

				screen.particlePoolManager.createIchorSplatter(pos.x, pos.y - 30 - offset, true, false);
			}
		}
		// This check runs even when no damage landed, so a monster already at 0 hp or less runs
		// die again.
		if (getCurHp() < 1) {
			// I am ded
			die();
		}
	}

	/**
	 * Unlike an adventurer's death, this only clears the flag and drops no gold.
	 */
	private void die() {
		bAlive = false;
	}

	public void setPosition(Vector2 tileLocation) {

		sprite.setPosition(tileLocation.x, tileLocation.y);
		worldPosition.x = tileLocation.x;
		worldPosition.y = tileLocation.y;
		updateCurrentTile();
	}

	private void updateCurrentTile() {

		// update currentTile
		currentTile = screen.map.getTileFromWorldPosition(worldPosition.x, worldPosition.y);
	}

	/**
	 * The default does nothing; Goblin and Orc override it.
	 */
	public void upgrade() {

	}

	public String getStatusString() {
		// For a new Orc this gives "Orc", "HP: 16\16 ", "atk: 3  def: 1" and "Level: 1" on
		// separate lines.
		return name + "\nHP: " + getCurHp()+"\\"+getHp() + " \natk: " + attack + "  def: " + defense + "\nLevel: " + level;
	}

	public int getCurHp() {
		return curHp;
	}

	public void setCurHp(int curHp) {
		this.curHp = curHp;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}
}
