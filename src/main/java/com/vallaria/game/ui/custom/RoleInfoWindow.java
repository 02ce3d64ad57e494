/*
 * One class serves two pages, picked by the page passed at construction. Page 0 draws the head
 * icon, the city's values read straight from GameView's static fields and five edit buttons. Any
 * other page draws the cash and two recharge buttons. After the close corner, the touch handler
 * tests only the buttons of the page shown, using the same pay and edit helpers as paint.
 */
package com.vallaria.game.ui.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameActivity;
import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.game.start.RegistUI;
import com.vallaria.game.ui.system.ParentWindow;

/**
 * Profile of the player (ui 19, the avatar in the menu bar): the city's values from AA, and the
 * profile edits, each opening RegistUI in its mode (name "f N_", signature "f S_", password, head
 * icon, email). Page 1 is the recharge page (ui 100, the payfor button): 充值卡 opens the pay-card
 * window (ui 21), 91充值 asks the server for the 91 platform's recharge ("s C_91", answered by SC).
 */
public class RoleInfoWindow extends ParentWindow {

	private static final String[] EDITS = { "改名", "签名", "密码", "头像", "邮箱" };
	/**
	 * Parallel to EDITS: the mode at index i is the one the i-th button opens RegistUI in.
	 */
	private static final int[] TYPES = { RegistUI.TYPE_NAME, RegistUI.TYPE_SIGN, RegistUI.TYPE_PASSWORD,
			RegistUI.TYPE_HEADICON, RegistUI.TYPE_EMAIL };
	private static final String[] PAYS = { "充值卡", "91充值" };
	private final int page;

	public RoleInfoWindow(byte idWindow) {
		this(idWindow, 0);
	}

	public RoleInfoWindow(byte idWindow, int page) {
		super(idWindow);
		this.page = page;
	}

	/**
	 * Two 300 by 70 px buttons, 100 px apart: y 200 to 270 and y 300 to 370.
	 */
	private static Rect pay(int i) {
		return new Rect(250, 200 + i * 100, 550, 270 + i * 100);
	}

	/**
	 * Five 120 px buttons on a 140 px step along y 395 to 445; the last spans x 620 to 740.
	 */
	private static Rect edit(int i) {
		return new Rect(60 + i * 140, 395, 180 + i * 140, 445);
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, page == 0 ? "角色信息" : "充值");
		if (page != 0) {
			DrawBase.drawText(canvas, "宝：" + GameView.cash, 400, 140, 24, 0xff000000, 1);
			for (int i = 0; i < PAYS.length; i++) {
				DrawBase.drawBox(canvas, pay(i), new int[] { 0xff3a2a18, 0xffc62828, 0xff3a2a18, 0xffd4a84f, 0x60000000 }, true);
				DrawBase.drawText(canvas, PAYS[i], pay(i).centerX(), pay(i).centerY(), 26, 0xffffffff, 3);
			}
			return true;
		}
		Bitmap head = ResourcesPool.CreatBitmap("" + GameView.cityIconID, "heroheadicon");
		if (head != null) {
			// The head bitmap is scaled into a 100 px square; without one, the space stays empty.
			canvas.drawBitmap(head, null, new RectF(60, 130, 160, 230), null);
		}
		int y = 130;
		for (String line : new String[] { "名字：" + GameView.cityName, "等级：" + GameView.cityLvl + "    经验：" + GameView.cexp + "/"
				+ GameView.nexp, "签名：" + GameView.citySign, "编号：" + GameView.cityUserID, "木材 " + GameView.wood + "  白银 "
				+ GameView.silver + "  金 " + GameView.coin + "  宝 " + GameView.cash + "  人口 " + GameView.curppl + "/"
				+ GameView.ppl }) {
			DrawBase.drawText(canvas, line, 190, y, 22, 0xff000000, 4);
			// Five lines from y 130 on a 44 px step, the last at y 306.
			y += 44;
		}
		for (int i = 0; i < EDITS.length; i++) {
			DrawBase.drawBox(canvas, edit(i), new int[] { 0xff3a2a18, 0xff8b5a2b, 0xff3a2a18, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, EDITS[i], edit(i).centerX(), edit(i).centerY(), 22, 0xffffffff, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		if (page != 0 && pay(0).contains((int) x, (int) y)) {
			// The pay-card window is stored in GameView's payCard before the UI state switches to
			// 21.
			GameView.getGv().payCard = new payCardWindow((byte) 21);
			GameView.getGv().setUIState(21);
		} else if (page != 0 && pay(1).contains((int) x, (int) y)) {
			GameView.getGv().SND("s C_91");
		}
		for (int i = 0; page == 0 && i < EDITS.length; i++) {
			if (edit(i).contains((int) x, (int) y)) {
				// The intent carries no extras, so the mode reaches RegistUI through
				// setChangeType, which runs before the activity starts.
				RegistUI.setChangeType(TYPES[i]);
				GameActivity.getInstance().startActivity(new Intent(GameActivity.getInstance(), RegistUI.class));
			}
		}
		return true;
	}
}
