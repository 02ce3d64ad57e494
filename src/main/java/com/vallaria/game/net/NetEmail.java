package com.vallaria.game.net;

import com.vallaria.GameView;

/**
 * Sends the mail requests to the server: deleting a mail is "f D_<mail id>".
 */
public class NetEmail {

	private static final NetEmail instance = new NetEmail();

	public static NetEmail getInstance() {
		return instance;
	}

	/** The type is the caller's (0) and goes unsent: mail ids are unique over both mail boxes. */
	public void sendReplyPacket_email_delete_some_email(int mailID, byte type) {
		GameView.getGv().SND("f D_" + mailID);
	}
}
