/*
 * Two columns share one tap handler: the left lists up to five ectypes, the right up to four
 * stages of the chosen one. Choosing an ectype clears the stage list and asks the server for the
 * new one. The right column stays empty until setEctypedt brings the answer. Entering a stage only
 * sends the request; nothing here changes because of it.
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
 * Ectypes (ui 3, 副本): the list (I rows: id, name, needed city level, 0 locked / 1 open / 2
 * cleared) on the left; a tapped open one asks for its stages ("i C_<id>", IC rows: stage, name,
 * enemy, reward), shown on the right, where 进入 enters one ("i E_<stage>") and the server answers
 * with the fight.
 */
public class CopyCityWindow extends ParentWindow {

	/**
	 * Indexed by the ectype state field, which is 0, 1 or 2.
	 */
	private static final String[] STATES = { "未开启", "可挑战", "已通关" };
	private List<String[]> ectypes = new ArrayList<String[]>(), stages = new ArrayList<String[]>();
	/**
	 * Id of the tapped ectype. It is null until one is tapped, and no stages are drawn until then.
	 */
	private String chosen;

	public CopyCityWindow(byte idWindow) {
		super(idWindow);
	}

	public void setEctype(List<String[]> rows) {
		ectypes = new ArrayList<String[]>(rows);
	}

	public void setEctypedt(List<String[]> rows) {
		stages = new ArrayList<String[]>(rows);
	}

	private static Rect ectype(int i) {
		// Ectype rows are 56 px high on a 66 px step and span x 30 to 280. Stage rows start at x
		// 300, so one tap hits at most one of the two columns.
		return new Rect(30, 130 + i * 66, 280, 186 + i * 66);
	}

	private static Rect stage(int i) {
		// Stage rows are 70 px high on an 80 px step, so stage 3 spans y 370 to 440.
		return new Rect(300, 130 + i * 80, 770, 200 + i * 80);
	}

	private static Rect enter(int i) {
		Rect r = stage(i);
		return new Rect(r.right - 100, r.top + 12, r.right - 10, r.bottom - 12);
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "副本");
		for (int i = 0; i < ectypes.size() && i < 5; i++) {
			String[] e = ectypes.get(i);
			Rect r = ectype(i);
			// Locked ectypes are greyed; of the other ectypes, the chosen one is highlighted.
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, e[3].equals("0") ? 0xffb0a890 : e[0].equals(chosen) ? 0xfffff2b0
					: 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, e[1], r.left + 15, r.top + 6, 22, 0xff8b2500, 4);
			DrawBase.drawText(canvas, "主城" + e[2] + "级 " + STATES[Integer.parseInt(e[3])], r.left + 15, r.top + 32, 18,
					0xff000000, 4);
		}
		for (int i = 0; chosen != null && i < stages.size() && i < 4; i++) {
			String[] s = stages.get(i);
			Rect r = stage(i);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, s[1] + "  敌军：" + s[2], r.left + 15, r.top + 8, 20, 0xff000000, 4);
			DrawBase.drawText(canvas, "奖励：" + s[3], r.left + 15, r.top + 38, 18, 0xff006400, 4);
			DrawBase.drawBox(canvas, enter(i), new int[] { 0xff3a2a18, 0xffc62828, 0xff3a2a18, 0xffd4a84f, 0 }, true);
			DrawBase.drawText(canvas, "进入", enter(i).centerX(), enter(i).centerY(), 20, 0xffffffff, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		for (int i = 0; i < ectypes.size() && i < 5; i++) {
			// Locked ectypes (state "0") cannot be chosen.
			if (ectype(i).contains((int) x, (int) y) && !ectypes.get(i)[3].equals("0")) {
				chosen = ectypes.get(i)[0];
				// Clearing hides the previous ectype's stages, so no stage of the old ectype can
				// be entered while the new list is awaited.
				stages.clear();
				GameView.getGv().SND("i C_" + chosen);
			}
		}
		for (int i = 0; chosen != null && i < stages.size() && i < 4; i++) {
			if (enter(i).contains((int) x, (int) y)) {
				GameView.getGv().SND("i E_" + stages.get(i)[0]);
			}
		}
		return true;
	}
}
