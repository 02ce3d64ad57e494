package com.vallaria.game.object;

/**
 * One mail, shown by EmailSingleUI.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class EmailObj {

	public void setEmailSID(String emailSID) {
	}

	public void setFromName(String fromName) {
	}

	public void setEmailContent(String emailContent) {
	}

	public void setSendTime(String sendTime) {
	}

	public void setEmailStatus(int emailStatus) {
	}

	public void setEmailTitle(String emailTitle) {
	}

	public void setEmailIndex(String emailIndex) {
	}

	public void setEmailType(int emailType) {
	}
}
