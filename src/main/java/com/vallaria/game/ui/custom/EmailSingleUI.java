/*
 * Runs in two modes: while target is set it composes a message; otherwise it shows a mail. 回复
 * turns the mail view into the compose view by building a SocialObj from the mail's sender and
 * calling setLeaveMessage; from then on target wins in paint and in taps. Typed text comes back
 * through the shared static TextFeildEditActivity.textContent, which update polls each frame while
 * typing is set. Sending or closing removes the overlay through GameView.setSingleSysUI(null).
 */
package com.vallaria.game.ui.custom;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameActivity;
import com.vallaria.GameView;
import com.vallaria.game.object.EmailObj;
import com.vallaria.game.object.SocialObj;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.ui.system.ParentWindow;

/**
 * Single mail view, also used to write a message to a player. GameView shows it over everything
 * (singleSysUI). A mail shows its title, sender, date and body, with 关闭 and, for a player's
 * mail, 回复; a message (setLeaveMessage, or 回复) takes its text through the text-entry activity
 * (a tap on the text box) and 发送 sends it as "f F_<user id>_M_<text>".
 */
public class EmailSingleUI extends ParentWindow {

	/** The text-entry type of a message; the activity leaves the text in textContent. */
	private static final int INPUT_MESSAGE = 200;
	private static final Rect BOX = new Rect(130, 90, 670, 420), TEXT = new Rect(150, 190, 650, 340),
			LEFT = new Rect(190, 355, 330, 405), RIGHT = new Rect(470, 355, 610, 405);

	/**
	 * The shown mail. It stays set after 回复, but once target is set the compose mode takes over.
	 */
	private EmailObj mail;
	/**
	 * Receiver of the message being written; a non-null value selects the compose mode.
	 */
	private SocialObj target;
	private String title = "", text = "";
	/**
	 * True from opening the text entry until non-empty text comes back; empty text leaves it
	 * waiting.
	 */
	private boolean typing;

	public EmailSingleUI(byte idWindow) {
		super(idWindow);
	}

	public void setEmailData(EmailObj email) {
		mail = email;
		title = email.getEmailTitle();
	}

	public void setLeaveMessage(SocialObj target, String title) {
		this.target = target;
		this.title = title;
	}

	@Override
	public void update() {
		if (typing && TextFeildEditActivity.textContent != null && TextFeildEditActivity.textContent.length() > 0) {
			// Underscores become spaces because the sent message uses "_" between its fields.
			// Clearing textContent afterwards keeps the same text from being read again.
			text = TextFeildEditActivity.textContent.replace("_", " ");
			TextFeildEditActivity.textContent = "";
			typing = false;
		}
	}

	private void button(Canvas canvas, Rect r, String name) {
		DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, 0xff8b5a2b, 0xff3a2a18, 0xffd4a84f, 0x60000000 }, true);
		DrawBase.drawText(canvas, name, r.centerX(), r.centerY(), 22, 0xffffffff, 3);
	}

	@Override
	public boolean paint(Canvas canvas) {
		DrawBase.drawRgbRect(canvas, new Rect(0, 0, GameView.SCREEN_WIDTH_BASE, GameView.SCREEN_HEIGHT_BASE), 0x80000000);
		DrawBase.drawBox(canvas, BOX, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
		DrawBase.drawText(canvas, title, BOX.centerX(), BOX.top + 15, 24, 0xff8b2500, 1);
		if (target != null) {
			DrawBase.drawText(canvas, "给：" + target.getName(), BOX.left + 20, BOX.top + 60, 20, 0xff000000, 4);
			DrawBase.drawRgbRect(canvas, TEXT, 0xffffffff);
			// Anchor 20 places the text by its top-left corner. The grey hint shows until text has
			// been entered.
			DrawBase.drawTextWordMove(canvas, text.length() > 0 ? text : "点这里写留言", TEXT.left + 10, TEXT.top + 10,
					TEXT.width() - 20, TEXT.height() - 20, text.length() > 0 ? 0xff000000 : 0xff9e9e9e, 20, 20);
			button(canvas, LEFT, "发送");
			button(canvas, RIGHT, "取消");
		} else if (mail != null) {
			DrawBase.drawText(canvas, "来自：" + mail.getFromName() + "    " + mail.getSendTime(), BOX.left + 20, BOX.top + 60, 20,
					0xff000000, 4);
			DrawBase.drawTextWordMove(canvas, mail.getEmailContent(), TEXT.left + 10, TEXT.top, TEXT.width() - 20, TEXT.height(),
					0xff000000, 20, 20);
			// Type 2 mail gets 回复 on the left and 关闭 on the right. Any other type gets a single 关闭
			// button centred between them.
			button(canvas, mail.getEmailType() == 2 ? LEFT : new Rect(330, 355, 470, 405), mail.getEmailType() == 2 ? "回复" : "关闭");
			if (mail.getEmailType() == 2) {
				button(canvas, RIGHT, "关闭");
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		int px = (int) x, py = (int) y;
		if (target != null) {
			if (TEXT.contains(px, py)) {
				// Cleared before the activity starts, so text left from an earlier entry is not
				// read as this one's.
				TextFeildEditActivity.textContent = "";
				typing = true;
				Intent intent = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
				intent.putExtra("INPUT_TYPE", INPUT_MESSAGE);
				intent.putExtra("HINT_INFO", "请输入留言");
				GameActivity.getInstance().startActivity(intent);
			} else if (LEFT.contains(px, py) && text.length() > 0 && target.getUserID() != null) {
				GameView.getGv().SND(GameView.ui_msg_data[22].replace("%0", target.getUserID()).replace("%1", text));
				GameView.setSingleSysUI(null);
			} else if (RIGHT.contains(px, py)) {
				GameView.setSingleSysUI(null);
			}
		} else if (mail != null) {
			if (mail.getEmailType() == 2 && LEFT.contains(px, py)) { // 回复: a message to the sender
				SocialObj sender = new SocialObj();
				sender.setName(mail.getFromName());
				sender.setUserID(mail.getEmailSID());
				setLeaveMessage(sender, "回复：" + mail.getFromName());
			} else if (RIGHT.contains(px, py) || new Rect(330, 355, 470, 405).contains(px, py)) {
				GameView.setSingleSysUI(null);
			}
		}
		// Every tap is used while this view is shown.
		return true;
	}
}
