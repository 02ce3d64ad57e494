package com.vallaria.game.object;

/**
 * The player's own arena record.
 */
public class ArenaRecord {

	public int score;
	public int winTime;
	public int lostTime;
	public int escapeTime;
}
