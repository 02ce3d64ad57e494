/*
 * A plain holder for one mail: each setter stores its value as given and each getter returns it,
 * with no checks or conversion; the index and read flag are stored but have no getter.
 */
package com.vallaria.game.object;

/**
 * One mail, shown by EmailSingleUI: sender id and name, body, date, read flag, title, the mail's
 * id and its type (1 system, 2 player).
 */
public class EmailObj {

	/**
	 * Text fields are null until their setter runs, so the getters return null for any part the
	 * server line left out.
	 */
	private String emailSID, fromName, emailContent, sendTime, emailTitle, emailIndex;
	private int emailStatus, emailType;

	public void setEmailSID(String emailSID) {
		this.emailSID = emailSID;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setEmailContent(String emailContent) {
		this.emailContent = emailContent;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setEmailStatus(int emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setEmailTitle(String emailTitle) {
		this.emailTitle = emailTitle;
	}

	public void setEmailIndex(String emailIndex) {
		this.emailIndex = emailIndex;
	}

	public void setEmailType(int emailType) {
		this.emailType = emailType;
	}

	public String getEmailSID() {
		return emailSID;
	}

	public String getFromName() {
		return fromName;
	}

	public String getEmailContent() {
		return emailContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getEmailTitle() {
		return emailTitle;
	}

	/**
	 * Returns 0 while setEmailType has not been called, which is neither the system type nor the
	 * player type.
	 */
	public int getEmailType() {
		return emailType;
	}
}
