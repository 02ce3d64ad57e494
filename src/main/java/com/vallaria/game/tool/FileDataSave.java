package com.vallaria.game.tool;

/**
 * Saves the battle formation of GameView to storage.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class FileDataSave {

	public void saveFormationData() {
	}
}
