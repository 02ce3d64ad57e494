/*
 * Lists up to five cities, each as a row with a name, a level and a 拜访 button; tapping the button
 * sends a visit request built from that row's first field. An empty list shows 暂无代管的城池 instead.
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
 * Cities held in trust by the player (ui 17, 代管城池, from the main city's 查看): a row each (FP:
 * user, name, level), and 拜访 visits one ("v <user>_V").
 */
public class WardenCompanyWindow extends ParentWindow {

	private List<String[]> rows = new ArrayList<String[]>();

	public WardenCompanyWindow(byte idWindow) {
		super(idWindow);
	}

	public void setWardenData(List<String[]> rows) {
		// Copies the list, so later changes to the caller's list don't reach the window; null
		// becomes empty. Each row needs at least three fields: field 0 is used for the visit,
		// fields 1 and 2 for the text.
		this.rows = rows == null ? new ArrayList<String[]>() : new ArrayList<String[]>(rows);
	}

	private static Rect visit(int i) {
		// Lies inside row i's box, 6 px in from its top and bottom: row 1's box spans y 198 to
		// 250, and its button spans 204 to 244.
		return new Rect(610, 146 + i * 58, 710, 186 + i * 58);
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "代管城池");
		for (int i = 0; i < rows.size() && i < 5; i++) {
			String[] r = rows.get(i);
			Rect box = new Rect(40, 140 + i * 58, 720, 192 + i * 58);
			DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, r[1] + "  等级" + r[2], box.left + 20, box.centerY(), 22, 0xff000000, 6);
			DrawBase.drawBox(canvas, visit(i), new int[] { 0xff3a2a18, 0xff2e7d32, 0xff3a2a18, 0xffd4a84f, 0 }, true);
			DrawBase.drawText(canvas, "拜访", visit(i).centerX(), visit(i).centerY(), 20, 0xffffffff, 3);
		}
		if (rows.isEmpty()) {
			DrawBase.drawText(canvas, "暂无代管的城池", 400, 300, 24, 0xff3a2a18, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		for (int i = 0; i < rows.size() && i < 5; i++) {
			if (visit(i).contains((int) x, (int) y)) {
				GameView.getGv().SND("v " + rows.get(i)[0] + "_V");
			}
		}
		return true;
	}
}
