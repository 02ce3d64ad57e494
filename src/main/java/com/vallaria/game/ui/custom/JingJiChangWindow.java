/*
 * Draws the player's own record from Param's arenaSelf and up to five opponent rows. A tap on a
 * row's 挑战 button becomes a challenge built from message template 21 with that row's user. paint
 * and the touch handler share row and challenge, so each drawn button is exactly its tap area.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.constant.Param;
import com.vallaria.game.object.ArenaRecord;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Arena (ui 2, 竞技场): the player's own record (FL) and the opponents (FA rows: user, name, level,
 * score); 挑战 on a row sends "r A_<user>_", which the server answers with the fight.
 */
public class JingJiChangWindow extends ParentWindow {

	private List<String[]> rows = new ArrayList<String[]>();

	public JingJiChangWindow(byte idWindow) {
		super(idWindow);
	}

	public void setArenaPly(List<String[]> rows) {
		// Copies the rows, so later changes to the caller's list do not show here; the list must
		// not be null.
		this.rows = new ArrayList<String[]>(rows);
	}

	private static Rect row(int i) {
		return new Rect(40, 170 + i * 58, 720, 220 + i * 58);
	}

	/**
	 * A 100 px wide button ending 10 px inside the row, spanning x 610 to 710.
	 */
	private static Rect challenge(int i) {
		Rect r = row(i);
		return new Rect(r.right - 110, r.top + 6, r.right - 10, r.bottom - 6);
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "竞技场");
		ArenaRecord self = Param.getInstance().arenaSelf;
		DrawBase.drawText(canvas, "积分 " + self.score + "    胜 " + self.winTime + "    负 " + self.lostTime + "    逃跑 "
				+ self.escapeTime, 400, 125, 22, 0xff3a2a18, 1);
		for (int i = 0; i < rows.size() && i < 5; i++) {
			String[] r = rows.get(i);
			Rect box = row(i);
			DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, r[1] + "  等级" + r[2] + "  积分" + r[3], box.left + 20, box.centerY(), 22, 0xff000000, 6);
			DrawBase.drawBox(canvas, challenge(i), new int[] { 0xff3a2a18, 0xffc62828, 0xff3a2a18, 0xffd4a84f, 0 }, true);
			DrawBase.drawText(canvas, "挑战", challenge(i).centerX(), box.centerY(), 20, 0xffffffff, 3);
		}
		if (rows.isEmpty()) {
			DrawBase.drawText(canvas, "暂无对手", 400, 300, 24, 0xff3a2a18, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		// Only the first five rows are tested, matching the five that paint draws.
		for (int i = 0; i < rows.size() && i < 5; i++) {
			if (challenge(i).contains((int) x, (int) y)) {
				GameView.getGv().SND(GameView.ui_msg_data[21].replace("%0", rows.get(i)[0]));
			}
		}
		return true;
	}
}
