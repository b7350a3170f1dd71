/*
 * Desktop launcher that starts the game in a 1280x720 windowed, vsynced frame through the LWJGL
 * backend.
 */
package com.lorberio.january;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
	
	public static void main (String[] args) {
		
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		
		cfg.title= "Drakkheim - Build January";
		// With useGL20 false the backend renders through OpenGL ES 1.x.
		cfg.useGL20= false;
		cfg.width = 1280;
		cfg.height = 720;
		cfg.fullscreen= false;
		cfg.vSyncEnabled= true;
		
		new LwjglApplication(new January(), cfg);
	}
	
}
