package com.vallaria.game.ui.custom;

import com.vallaria.game.object.EmailObj;
import com.vallaria.game.object.SocialObj;
import com.vallaria.game.ui.system.ParentWindow;

/**
 * Single mail view, also used to write a message to a player.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class EmailSingleUI extends ParentWindow {

	public EmailSingleUI(byte idWindow) {
		super(idWindow);
	}

	public void setEmailData(EmailObj email) {
	}

	public void setLeaveMessage(SocialObj target, String title) {
	}
}
