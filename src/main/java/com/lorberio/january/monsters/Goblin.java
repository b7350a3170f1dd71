/*
 * Sets up the fast basic goblin, with speed 200, attack 1, defense 1 and 10 hp in 64x80 bounds
 * lifted 12 pixels. Its upgrade swaps in the equipped sprite, slows it to 150, raises attack and
 * defense to 2, and refreshes the screen's status label.
 */
package com.lorberio.january.monsters;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.lorberio.january.MainScreen;

public class Goblin extends Monster {

	public Goblin(MainScreen mainScreen) {
		this.screen = mainScreen;
		this.sprite = new Sprite(screen.g.manager.get("data/creatures/basicGoblin.png", Texture.class));
		this.spriteOffsetY = 12;
		this.spriteOffsetX = 0;
		this.speed = 200;
		this.size = 2;
		this.maxEquipLevel = 2;
		this.curEquipLevel = 1;
		this.name = "Goblin";
		this.attack = 1;
		this.defense = 1;
		this.level = 1;	
		this.setCurHp(10);
		this.setHp(10);
		super.bounds = new Rectangle(0+spriteOffsetX, 0, 64, 80);
	}

	@Override
	public void upgrade() {
		this.sprite = new Sprite(screen.g.manager.get("data/creatures/upgradedGoblin.png", Texture.class));
		this.speed = 150;
		// The equipment level is raised here with no check against maxEquipLevel.
		this.curEquipLevel++;
		this.name = "Goblin (eq)";
		this.attack = 2;
		this.defense = 2;
		
		// The label is updated with the new stats so a selected goblin shows them at once.
		screen.monsterName.setText(this.getStatusString());

	}

}
