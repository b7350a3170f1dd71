/*
 * Sets up the weakest adventurer: farmer texture, 44x95 bounds lifted 10 pixels, speed 70, attack
 * 3 with no defense, one attack every 3.2 seconds, and a 30-gold drop.
 */
package com.lorberio.january.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.lorberio.january.MainScreen;

public class Farmer extends Adventurer {
	public Farmer(MainScreen mainScreen) {
		this.screen = mainScreen;
		this.sprite = new Sprite(screen.g.manager.get(
				"data/creatures/farmer1.png", Texture.class));
		this.spriteOffsetY = 10;
		this.spriteOffsetX = 0;
		this.speed = 70;
		this.size = 2;
		this.maxEquipLevel = 2;
		this.curEquipLevel = 1;
		this.name = "Farmer";
		this.curHp = 5; // dummy val
		this.hp = 5; // dummy val
		super.bounds = new Rectangle(0, 0, 44, 95);
		this.value = 30;

		this.attack = 3;
		this.defense = 0;
		this.attackSpeed = 3.2f;
		// These later assignments replace the 5 hp set above, so the farmer starts at 10 of 10.
		this.curHp = 10;
		this.hp = 10;
	}
}
