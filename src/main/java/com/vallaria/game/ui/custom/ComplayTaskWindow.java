/*
 * Draws a centred reward box from one comma-separated line and waits for a tap on its claim
 * button. The tap sends the claim and puts the game back in state 0.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.system.ParentWindow;

/**
 * The task-complete panel (MR): "task id,name,wood,silver,coin,cash,experience". 领取 claims the
 * reward ("m R_<task id>") and closes it back to the city.
 */
public class ComplayTaskWindow extends ParentWindow {

	private static final Rect BOX = new Rect(200, 120, 600, 360), CLAIM = new Rect(340, 295, 460, 341);
	private final String[] info;

	public ComplayTaskWindow(byte idWindow, String info) {
		super(idWindow);
		// Fields are read by position: 0 is the task id, 1 the name, and 2 to 6 the rewards.
		this.info = info.split(",");
	}

	@Override
	public boolean paint(Canvas canvas) {
		DrawBase.drawBox(canvas, BOX, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
		DrawBase.drawText(canvas, "任务完成", BOX.centerX(), BOX.top + 15, 26, 0xff8b2500, 1);
		// The name and rewards are drawn only when all seven fields are present; the claim button
		// is drawn either way.
		if (info.length > 6) {
			DrawBase.drawText(canvas, info[1], BOX.centerX(), BOX.top + 65, 24, 0xff000000, 1);
			DrawBase.drawText(canvas, "木材" + info[2] + " 白银" + info[3] + " 金" + info[4] + " 宝" + info[5] + " 经验" + info[6],
					BOX.centerX(), BOX.top + 115, 20, 0xff006400, 1);
		}
		DrawBase.drawBox(canvas, CLAIM, new int[] { 0xff3a2a18, 0xffc62828, 0xff3a2a18, 0xffd4a84f, 0 }, true);
		DrawBase.drawText(canvas, "领取", CLAIM.centerX(), CLAIM.centerY(), 22, 0xffffffff, 3);
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (!CLAIM.contains((int) x, (int) y)) {
			// Taps outside the claim button are left unused, so the method returns false for them.
			return false;
		}
		GameView.getGv().SND("m R_" + info[0]);
		GameView.getGv().setState(0, false);
		return true;
	}
}
