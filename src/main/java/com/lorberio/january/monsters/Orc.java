/*
 * Sets up the tougher basic orc, with speed 120, attack 3, defense 1 and 16 hp in 64x110 bounds.
 * Its upgrade swaps in the equipped sprite, slows it to 100, raises attack to 4 and defense to 2,
 * and refreshes the status label.
 */
package com.lorberio.january.monsters;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.lorberio.january.MainScreen;

public class Orc extends Monster {

	public Orc(MainScreen mainScreen) {
		this.screen = mainScreen;
		this.sprite = new Sprite(screen.g.manager.get("data/creatures/basicOrc.png", Texture.class));
		this.spriteOffsetY = 0;
		this.spriteOffsetX = 0;
		this.speed = 120;
		this.size = 2;
		this.maxEquipLevel = 2;
		this.curEquipLevel = 1;
		this.attack = 3;
		this.defense = 1;
		this.name = "Orc";
		this.level = 1;
		this.setCurHp(16);
		this.setHp(16);
		super.bounds = new Rectangle(0, 0, 64, 110);

	}

	@Override
	public void upgrade() {
		this.sprite = new Sprite(screen.g.manager.get("data/creatures/upgradedOrc.png", Texture.class));
		this.speed = 100;
		this.attack = 4;
		this.defense = 2;
		this.name = "Orc (eq)";
		// Level is set back to 1 rather than raised, so only curEquipLevel records the upgrade.
		this.level = 1;
		this.curEquipLevel++;
		
		// The label is updated so the new stats show at once for the selected orc.
		screen.monsterName.setText(this.getStatusString());
	}

}
