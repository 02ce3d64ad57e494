/*
 * Holds the soldier rows, the chosen row and a count. A tap on a row chooses it. The 招募 button
 * sends template 12 with the current building from GameView.cur_bld_Id, the chosen row's type and
 * the count. Every row is drawn and hit-tested through row, with no cap on how many.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Soldier recruitment window (ui 11, the wheel's 招募 of the barracks). A row is "type,name,wood,
 * silver,population,seconds,soldiers the city has[,recruiting]". A tapped row is chosen; - and +
 * set the number, 招募 sends "b <building>_G_<type>_<number>"; the soldiers are collected from the
 * building when its timer is over.
 */
public class RecruitUIWindow extends ParentWindow {

	private List<String[]> rows = new ArrayList<String[]>();
	/**
	 * chosen starts at 0, so the first row counts as chosen until another is tapped.
	 */
	private int chosen, count = 1;

	public RecruitUIWindow(List<String[]> data, byte idWindow) {
		super(idWindow);
		addCountButtons("招募", new ButtonListener() {
			@Override
			public void buttonOnClickAction(int index) {
				click(index);
			}
		});
		if (data != null) {
			setBldData(data);
		}
	}

	public void setBldData(List<String[]> rows) {
		// Copies the rows but keeps chosen; the size check in click covers a new list that is
		// shorter.
		this.rows = new ArrayList<String[]>(rows);
	}

	private void click(int index) {
		if (index < 2) {
			count = Math.max(1, count + (index == 0 ? -1 : 1));
		} else if (chosen < rows.size()) {
			GameView.getGv().SND(GameView.ui_msg_data[12].replace("%0", "" + GameView.cur_bld_Id)
					.replace("%1", rows.get(chosen)[0]).replace("%2", "" + count));
		}
	}

	private Rect row(int i) {
		// Rows are 56 px high on a 62 px step, e.g. row 1 spans y 192 to 248.
		return new Rect(40, 130 + i * 62, 720, 186 + i * 62);
	}

	@Override
	public void update() {
		updateComponents();
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "招募士兵");
		for (int i = 0; i < rows.size(); i++) {
			String[] r = rows.get(i);
			Rect box = row(i);
			DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, i == chosen ? 0xfffff2b0 : 0xfff3e3c0, 0xff8b5a2b,
					0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, r[1], box.left + 20, box.centerY(), 24, 0xff8b2500, 6);
			DrawBase.drawText(canvas, "木材" + r[2] + " 白银" + r[3] + " 人口" + r[4] + " " + r[5] + "秒", box.left + 120,
					box.centerY(), 20, 0xff000000, 6);
			// The recruiting count is an optional eighth field, shown only when it is present and
			// not "0".
			DrawBase.drawText(canvas, "已有" + r[6] + (r.length > 7 && !r[7].equals("0") ? "（招募中" + r[7] + "）" : ""),
					box.right - 15, box.centerY(), 20, 0xff006400, 10);
		}
		DrawBase.drawText(canvas, "数量 " + count, 280, 433, 24, 0xff000000, 3);
		drawComponents(canvas);
		return true;
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		componentsDown(event, x, y);
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		// The chosen row is updated before the components get the release.
		for (int i = 0; i < rows.size(); i++) {
			if (row(i).contains((int) x, (int) y)) {
				chosen = i;
			}
		}
		componentsUp(event, x, y);
		return true;
	}
}
