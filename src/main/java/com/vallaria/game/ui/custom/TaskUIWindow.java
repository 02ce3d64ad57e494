/*
 * Shows the first five tasks as a column of rows and, in a box to their right, the chosen task's
 * name, description and rewards, or 暂无任务 when the list is empty. A tap on a row only moves the
 * choice, which the next paint shows, and every touch-up is taken, whether it hits a row or not.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.object.Task;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks (ui 4, 任务): the open tasks on the left; the tapped one's description and rewards on the
 * right. A task the player has done comes as MR and is claimed in ComplayTaskWindow.
 */
public class TaskUIWindow extends ParentWindow {

	private final List<Task> tasks;
	/**
	 * Index of the shown task. It starts at 0, so the first task shows before any tap, and taps
	 * only ever set it to 0 to 4.
	 */
	private int chosen;

	public TaskUIWindow(GameView gv, List<Task> tasks, byte idWindow) {
		super(idWindow);
		// The caller's list itself is kept, not a copy, so changes to it show on the next paint;
		// null becomes an empty list.
		this.tasks = tasks == null ? new ArrayList<Task>() : tasks;
	}

	private static Rect row(int i) {
		// Rows are 52 px tall, one every 60 px: row 0 spans y 130 to 182 and row 1 spans 190 to
		// 242, so a tap in the 8 px gap between them picks no row.
		return new Rect(30, 130 + i * 60, 300, 182 + i * 60);
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "任务");
		for (int i = 0; i < tasks.size() && i < 5; i++) {
			Rect r = row(i);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, i == chosen ? 0xfffff2b0 : 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f,
					0x60000000 }, true);
			DrawBase.drawText(canvas, tasks.get(i).getTaskName(), r.left + 15, r.centerY(), 22, 0xff8b2500, 6);
		}
		if (chosen < tasks.size()) {
			Task t = tasks.get(chosen);
			Rect r = new Rect(320, 130, 770, 440);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, t.getTaskName(), r.centerX(), r.top + 15, 24, 0xff8b2500, 1);
			DrawBase.drawTextWordMove(canvas, t.getDescribe(), r.left + 20, r.top + 60, r.width() - 40, 120, 0xff000000, 20, 20);
			DrawBase.drawText(canvas, "奖励：木材" + t.getRewardwood() + " 白银" + t.getRewardsliver() + " 金" + t.getRewardcoin()
					+ " 宝" + t.getRewardcash() + " 经验" + t.getRewardExp(), r.left + 20, r.bottom - 50, 18, 0xff006400, 4);
		} else {
			DrawBase.drawText(canvas, "暂无任务", 540, 280, 24, 0xff3a2a18, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		for (int i = 0; i < tasks.size() && i < 5; i++) {
			if (row(i).contains((int) x, (int) y)) {
				chosen = i;
			}
		}
		return true;
	}
}
