package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking (ui 101, from the right-side button's "c P"): the tabs (TPT, comma-separated), the
 * column titles (TPD) and the rows (TP, a field for each title, then the player's id); a tab asks
 * for its ranking ("c P_<tab>"), a row visits the player's city ("v <id>_V").
 */
public class TopUI extends ParentWindow {

	private String[] tabs = new String[0], titles = new String[0];
	private List<String[]> rows = new ArrayList<String[]>();
	private int tab;

	public TopUI(byte idWindow) {
		super(idWindow);
	}

	public void setTab(String tabs) {
		if (tabs != null) {
			this.tabs = tabs.split(",");
		}
	}

	public void setTitleData(String[] titles) {
		this.titles = titles;
	}

	public void setContentData(List<String[]> rows) {
		this.rows = new ArrayList<String[]>(rows);
	}

	private static Rect tabRect(int i) {
		return new Rect(20 + i * 130, 108, 140 + i * 130, 146);
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "排行");
		for (int i = 0; i < tabs.length; i++) {
			Rect r = tabRect(i);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, i == tab ? 0xfff3e3c0 : 0xff6b4a2b, 0xff3a2a18, 0xffd4a84f,
					0x60000000 }, true);
			DrawBase.drawText(canvas, tabs[i], r.centerX(), r.centerY(), 20, i == tab ? 0xff8b2500 : 0xffffffff, 3);
		}
		int width = titles.length == 0 ? 0 : 720 / titles.length;
		for (int c = 0; c < titles.length; c++) {
			DrawBase.drawText(canvas, titles[c], 40 + c * width, 160, 20, 0xff8b2500, 4);
		}
		for (int i = 0; i < rows.size() && i < 7; i++) {
			for (int c = 0; c < rows.get(i).length && c < titles.length; c++) {
				DrawBase.drawText(canvas, rows.get(i)[c], 40 + c * width, 195 + i * 38, 20, 0xff000000, 4);
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			GameView.topUI = null; // the next ranking opens a new window (TPT only opens one when there is none)
			return true;
		}
		for (int i = 0; i < tabs.length; i++) {
			if (tabRect(i).contains((int) x, (int) y)) {
				tab = i;
				GameView.getGv().SND("c P_" + i);
			}
		}
		int i = (int) ((y - 190) / 38);
		if (y >= 190 && i < rows.size() && i < 7 && rows.get(i).length > titles.length) {
			GameView.topUI = null; // the visit leaves the ranking as its close does
			GameView.getGv().SND("v " + rows.get(i)[titles.length] + "_V");
		}
		return true;
	}
}
