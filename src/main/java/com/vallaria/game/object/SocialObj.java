package com.vallaria.game.object;

/**
 * A player to leave a message to.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class SocialObj {

	public void setName(String name) {
	}

	public void setPngID(int pngID) {
	}

	public void setUserID(String userID) {
	}
}
