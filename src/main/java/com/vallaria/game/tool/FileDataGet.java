package com.vallaria.game.tool;

/**
 * Loads the saved battle formation back into GameView.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class FileDataGet {

	public static FileDataGet getInstance() {
		return null;
	}

	public void getFormationData() {
	}
}
