/*
 * Defines a basic monster. The constructor loads its sprite from the screen's asset manager and
 * sets its starting stats, and upgrade swaps in a stronger texture and stats.
 */
package com.lorberio.january;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Goblin extends Monster {
	
	public Goblin(MainScreen screen) {
		
		this.screen = screen;
		sprite = new Sprite(screen.g.manager.get("data/creatures/basicGoblin.png",Texture.class));
		spriteOffsetY = 0;
		spriteOffsetX = 0;
		speed = 200f;
		size = 2;
		maxEquipLevel = 2;
		curEquipLevel = 1;
		name = "Goblin";
		attack = 1;
		defense = 1;
		level = 1;
		curHp = 10;
		hp = 10;
	}
	
	@Override
	public void upgrade(){
		sprite = new Sprite(screen.g.manager.get("data/creatures/upgradedGoblin.png",Texture.class));
		speed = 150f;
		curEquipLevel += 1;
		name = "Goblin (eq)";
		attack = 2;
		defense = 2;
		// Refreshes the on-screen label so the new name and stats show at once; curHp and hp are
		// left as they were.
		screen.monsterName.setText(getStatusString());
	}
}
