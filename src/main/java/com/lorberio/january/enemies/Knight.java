/*
 * Sets up a sturdier adventurer: knight texture, 44x95 bounds lifted 10 pixels, speed 60, attack 3
 * and defense 1, one attack every 2 seconds, and a 70-gold drop.
 */
package com.lorberio.january.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.lorberio.january.MainScreen;

public class Knight extends Adventurer {
	public Knight(MainScreen mainScreen) {
		this.screen = mainScreen;
		this.sprite = new Sprite(screen.g.manager.get(
				"data/creatures/knight.png", Texture.class));
		this.spriteOffsetY = 10;
		this.spriteOffsetX = 0;
		this.speed = 60;
		this.size = 2;
		this.maxEquipLevel = 2;
		this.curEquipLevel = 1;
		this.name = "Knight";
		this.curHp = 5; // dummy val
		this.hp = 5; // dummy val
		super.bounds = new Rectangle(0, 0, 44, 95);
		this.value = 70;

		this.attack = 3;
		this.defense = 1;
		this.attackSpeed = 2f;
		this.hp = 20;
		// curHp copies hp after hp becomes 20, so the knight starts at full health.
		this.curHp = this.hp;
	}
}
