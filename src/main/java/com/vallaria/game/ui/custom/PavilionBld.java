/*
 * Draws up to seven news entries, each split at its first comma into a time and a text. A tap on
 * the close corner closes the window.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Window of the pavilion building (ui 20, 小茶馆, from its 查看): the news of the world it hears, an
 * AL entry each ("time,text").
 */
public class PavilionBld extends ParentWindow {

	/**
	 * The caller's list itself is kept, so entries added to it later appear on the next paint.
	 */
	private final List<String> entries;

	public PavilionBld(byte idWindow, List<String> entries) {
		super(idWindow);
		this.entries = entries;
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "小茶馆");
		for (int i = 0; i < entries.size() && i < 7; i++) {
			// The limit of 2 keeps later commas in the text: "9:00,a,b" gives "9:00" and "a,b".
			// Without a comma, only the time part is drawn.
			String[] e = entries.get(i).split(",", 2);
			Rect box = new Rect(40, 130 + i * 46, 720, 170 + i * 46);
			DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, e[0] + "  " + (e.length > 1 ? e[1] : ""), box.left + 15, box.centerY(), 20, 0xff000000, 6);
		}
		if (entries.isEmpty()) {
			DrawBase.drawText(canvas, "茶馆里很安静", 400, 300, 24, 0xff3a2a18, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		closeTapped(x, y);
		return true;
	}
}
