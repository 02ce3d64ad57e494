package com.vallaria.game.net;

/**
 * Sends the mail requests to the server.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class NetEmail {

	public static NetEmail getInstance() {
		return null;
	}

	public void sendReplyPacket_email_delete_some_email(int mailID, byte type) {
	}
}
