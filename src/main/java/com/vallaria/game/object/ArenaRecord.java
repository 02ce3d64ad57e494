package com.vallaria.game.object;

/**
 * The player's own arena record.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class ArenaRecord {

	public int score;
	public int winTime;
	public int lostTime;
	public int escapeTime;
}
