/*
 * Holds a scene2d TextButton field inside an Actor subclass.
 */
package com.lorberio.january;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class SlateTextButton extends Actor {

	TextButton button;
	
	public SlateTextButton(String text){
	}
}
