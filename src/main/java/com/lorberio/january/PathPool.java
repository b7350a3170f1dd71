package com.lorberio.january;

import java.util.ArrayList;

/**
 * Holds every path of the level that MainScreen.startLevel finds.
 */
public class PathPool {

	public ArrayList<Path> paths;

	public PathPool(LevelMap map) {
		paths = new ArrayList<Path>();
	}
}
