package com.vallaria.game.object;

/**
 * A player to leave a message to: name, city icon and user id.
 */
public class SocialObj {

	private String name, userID;
	private int pngID;

	public void setName(String name) {
		this.name = name;
	}

	public void setPngID(int pngID) {
		this.pngID = pngID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public String getUserID() {
		return userID;
	}
}
