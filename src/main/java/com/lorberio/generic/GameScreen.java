package com.lorberio.generic;

/*
 * A GameScreen is used by the LoadingScreen so that the LoadingScreen knows which assets to load for each specific GameScreen.
 */
public enum GameScreen {
	/**
	 * Each value keys one manifest file, registered in January.create.
	 */
	LoadingScreen, TitleScreen, MainGame, DefeatScreen, VictoryScreen
}
