/*
 * A monster that never moves, never deals damage and is never drawn; it only offers a repeating
 * heal. Its timer counts down each frame, readyToHeal reports true once the timer reaches zero,
 * and the timer restarts only after a caller takes the heal with useHeal. It has 40 hp and cannot
 * itself be healed by an egg.
 */
package com.lorberio.january.monsters;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.lorberio.january.LevelMap;
import com.lorberio.january.MainScreen;

public class DragonEgg extends Monster {

	public float timeToHeal;
	private float healingCycle;
	public int healingAmount;
	public boolean bUsedHeal;

	public DragonEgg(MainScreen mainScreen) {
		this.screen = mainScreen;
		this.bAllowedToHealWithEgg = false;
		this.sprite = new Sprite(screen.g.manager.get("data/creatures/basicGoblin.png", Texture.class));
		this.spriteOffsetY = 0;
		this.spriteOffsetX = 0;
		this.speed = 0;
		this.size = 1;
		this.maxEquipLevel = 2;
		this.curEquipLevel = 1;
		this.name = "Dragon Egg";
		this.attack = 0;
		this.defense = 0;
		this.level = 1;
		super.bounds = new Rectangle(0, 0, 64, 64);
		this.setHp(40);
		this.setCurHp(this.getHp());

		this.healingCycle = 3;
		this.timeToHeal = healingCycle;
		this.healingAmount = 3;
	}
	
	/**
	 * This empty draw means the loaded sprite never appears on screen.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
	}
	
	@Override
	public void act(float delta, LevelMap map) {
		//do normal monster stuff, then healing stuff
		super.act(delta, map);
		//heal timer
		if(timeToHeal <= 0) {
			// While the heal goes unused, the timer stays at or below zero and readyToHeal keeps
			// returning true; the first act after useHeal resets it to 3 seconds.
			if(this.bUsedHeal) {
				//reset timer
				timeToHeal = healingCycle;
				//well that heal used
				bUsedHeal = false;
			}
			
			
		} else {
			timeToHeal -=delta;
		}
	}
	
	/**
	 * A caller is expected to read healingAmount and apply the heal itself, since this method only
	 * marks the heal as taken.
	 */
	public void useHeal() {
		this.bUsedHeal = true;
	}
	
	public boolean readyToHeal() {
		if(timeToHeal <= 0) {
			return true;
		}
		return false;
	}
}
