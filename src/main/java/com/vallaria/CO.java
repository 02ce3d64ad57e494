package com.vallaria;

/**
 * Connection to the game server, opened with the login line.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class CO {

	public boolean CN;
	public boolean running;

	public CO(GameView gv, String login) {
	}
}
