/*
 * Shows at most five rows of one list, in one of two modes picked by state. In task mode each row
 * has progress, a reward and a claim button; in tip mode each row is a plain line of text.
 * Claiming only sends a request; the row's state changes when setDayTask brings new rows.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily tasks (ui 8, 每日任务; DMA rows: id, name, done, needed, reward, 0 open / 1 to claim / 2
 * claimed, 领取 sends "m DR_<id>") or system tips (DMS rows: the text).
 */
public class CommonBackWindow extends ParentWindow {

	public static final int everyTask = 0;
	public static final int systemTips = 1;

	private int state;
	/**
	 * setDayTask replaces this list with a copy of the given one rather than changing it.
	 */
	private List<String[]> rows = new ArrayList<String[]>();

	public CommonBackWindow(byte idWindow, int state) {
		super(idWindow);
		this.state = state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setDayTask(List<String[]> rows) {
		this.rows = new ArrayList<String[]>(rows);
	}

	private static Rect row(int i) {
		// Rows are 55 px high on a 62 px step: row 0 spans y 125 to 180 and row 4 spans 373 to
		// 428.
		return new Rect(40, 125 + i * 62, 720, 180 + i * 62);
	}

	private static Rect claim(int i) {
		Rect r = row(i);
		return new Rect(r.right - 110, r.top + 6, r.right - 10, r.bottom - 6);
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, state == everyTask ? "每日任务" : "系统提示");
		for (int i = 0; i < rows.size() && i < 5; i++) {
			String[] r = rows.get(i);
			Rect box = row(i);
			DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			if (state != everyTask) {
				DrawBase.drawText(canvas, r[0], box.left + 20, box.centerY(), 20, 0xff000000, 6);
				continue;
			}
			DrawBase.drawText(canvas, r[1] + "  " + r[2] + "/" + r[3] + "  奖励：" + r[4], box.left + 20, box.centerY(), 20,
					0xff000000, 6);
			// Only state "1" gets the red button. States "0" and "2" are grey, and "2" reads 已领取.
			boolean open = r[5].equals("1");
			DrawBase.drawBox(canvas, claim(i), new int[] { 0xff3a2a18, open ? 0xffc62828 : 0xff9e9e9e, 0xff3a2a18, 0xffd4a84f, 0 },
					true);
			DrawBase.drawText(canvas, r[5].equals("2") ? "已领取" : "领取", claim(i).centerX(), box.centerY(), 20, 0xffffffff, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		for (int i = 0; state == everyTask && i < rows.size() && i < 5; i++) {
			if (claim(i).contains((int) x, (int) y) && rows.get(i)[5].equals("1")) {
				GameView.getGv().SND("m DR_" + rows.get(i)[0]);
			}
		}
		// Every tap is used by this window, whether or not it hit a button.
		return true;
	}
}
