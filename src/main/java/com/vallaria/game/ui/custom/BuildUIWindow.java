/*
 * Keeps one row list per tab and draws a full-screen menu: a tab strip above a grid of building
 * cards. Lists come in through setBldR and setBldC, which also make that tab the shown one, so a
 * tab changes only when its list arrives, not when it is tapped. A tapped card's type is kept in
 * chosen, highlighted on the next paint, and sent to the server through a ui_msg_data template.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Build menu: the buildings the player can put up, in recruit and production tabs. tabs is
 * "<icon>,<icon>_<name>,<name>" (prop images). A row is "type,tab kind,name,needed city
 * level,wood,silver,sprite". A tab asks for its list (c BL_0, c BL_1); a tapped building asks the
 * server for one to place (c C_<type>). GameView handles the back button (60,12), which returns
 * to the city to place it, and the land button (140,12), which sends c U.
 */
public class BuildUIWindow extends ParentWindow {

	/**
	 * Cards are CARD_W x CARD_H with GAP between them, laid out from TOP. Tabs start at TAB_X, are
	 * TAB_W wide and have 10 px between them.
	 */
	private static final int CARD_W = 170, CARD_H = 180, GAP = 20, TOP = 95, TAB_X = 240, TAB_W = 140;
	/**
	 * For each tab position, the index into GameView.ui_msg_data of the list request that tab
	 * sends.
	 */
	private static final int[] TAB_MSG = { 5, 15 };

	private final Bitmap[] tabIcons;
	private final String[] tabNames;
	/**
	 * One list per tab name, in the same order as tabNames; tab indexes both.
	 */
	private final List<List<String[]>> rows = new ArrayList<List<String[]>>();
	private int tab;
	/**
	 * Type (field 0) of the last tapped card. It is null until a card is tapped, and it also picks
	 * which bottom hint is drawn.
	 */
	private String chosen;

	public BuildUIWindow(List<String[]> data, String tabs, byte idWindow) {
		super(idWindow);
		bFullScreen = true;
		// Part 0 holds the tab icon ids and part 1 the tab names; paint reads tabIcons by tab
		// index, so both parts need the same count.
		String[] t = tabs.split("_");
		tabIcons = CreateBuildMenuTabRes(t[0].split(","));
		tabNames = t[1].split(",");
		for (int i = 0; i < tabNames.length; i++) {
			rows.add(new ArrayList<String[]>());
		}
		// Data given at construction fills the recruit tab, tab 0.
		if (data != null) {
			setBldR(data);
		}
	}

	public void setBldR(List<String[]> rows) {
		setRows(0, rows);
	}

	public void setBldC(List<String[]> rows) {
		setRows(1, rows);
	}

	private void setRows(int tab, List<String[]> data) {
		this.tab = tab;
		// Copies the given list, so later changes to the caller's list do not show here.
		rows.set(tab, new ArrayList<String[]>(data));
	}

	private Rect card(int i) {
		// Four cards per row: card 5 is column 1, row 1, so x = 30 + 190 = 220 and y = 95 + 200 =
		// 295, which gives the rect (220, 295, 390, 475).
		int x = 30 + (i % 4) * (CARD_W + GAP), y = TOP + (i / 4) * (CARD_H + GAP);
		return new Rect(x, y, x + CARD_W, y + CARD_H);
	}

	@Override
	public boolean paint(Canvas canvas) {
		DrawBase.drawBox(canvas, new Rect(0, 0, GameView.SCREEN_WIDTH_BASE, GameView.SCREEN_HEIGHT_BASE),
				new int[] { 0xff3a2a18, 0xffe8d5a8, 0xff8b5a2b, 0xffd4a84f, 0 }, true);
		int[] frame = { 0xff3a2a18, 0xff6b4a2b, 0xff3a2a18, 0xffd4a84f, 0x60000000 };
		DrawBase.drawBox(canvas, new Rect(60, 12, 115, 67), frame, true);
		DrawBase.drawText(canvas, "返回", 87, 40, 20, 0xffffffff, 3);
		DrawBase.drawBox(canvas, new Rect(140, 12, 195, 67), frame, true);
		DrawBase.drawText(canvas, "扩建", 167, 40, 20, 0xffffffff, 3);
		for (int i = 0; i < tabNames.length; i++) {
			int x = TAB_X + i * (TAB_W + 10);
			DrawBase.drawBox(canvas, new Rect(x, 12, x + TAB_W, 67), i == tab ? new int[] { 0xff3a2a18, 0xfff3e3c0,
					0xff8b2500, 0xffd4a84f, 0x60000000 } : frame, true);
			if (tabIcons[i] != null) {
				canvas.drawBitmap(tabIcons[i], null, new RectF(x + 6, 16, x + 53, 63), null);
			}
			DrawBase.drawText(canvas, tabNames[i], x + 58, 40, 22, i == tab ? 0xff8b2500 : 0xffffffff, 6);
		}
		List<String[]> list = rows.get(tab);
		for (int i = 0; i < list.size(); i++) {
			String[] row = list.get(i);
			Rect r = card(i);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, row[0].equals(chosen) ? 0xfffff2b0 : 0xfff3e3c0,
					0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			Bitmap picture = ResourcesPool.CreatBitmap(row[6], "building");
			if (picture != null) {
				// Scales the picture to fit 140 x 80 without enlarging it. A 200 x 100 picture
				// gets s = min(1, 0.7, 0.8) = 0.7 and is drawn 140 x 70, centred 50 px below the
				// card top.
				float s = Math.min(1f, Math.min(140f / picture.getWidth(), 80f / picture.getHeight()));
				float w = picture.getWidth() * s, h = picture.getHeight() * s;
				canvas.drawBitmap(picture, null, new RectF(r.centerX() - w / 2, r.top + 50 - h / 2, r.centerX() + w / 2,
						r.top + 50 + h / 2), null);
			}
			DrawBase.drawText(canvas, row[2], r.centerX(), r.top + 95, 22, 0xff8b2500, 1);
			DrawBase.drawText(canvas, "主城" + row[3] + "级", r.centerX(), r.top + 122, 18, 0xff000000, 1);
			DrawBase.drawText(canvas, "木材" + row[4] + " 白银" + row[5], r.centerX(), r.top + 148, 18, 0xff000000, 1);
		}
		DrawBase.drawText(canvas, chosen == null ? "点选要建造的建筑" : "点返回，在城中放好建筑后确定", 400, 470, 20, 0xff3a2a18, 33);
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		for (int i = 0; i < tabNames.length; i++) {
			int left = TAB_X + i * (TAB_W + 10);
			// Tab hits use strict bounds and are tested before the cards. A hit only sends the
			// request; the shown tab changes when the requested list arrives.
			if (x > left && x < left + TAB_W && y > 12 && y < 67) {
				GameView.getGv().SND(GameView.ui_msg_data[TAB_MSG[i]]);
				return true;
			}
		}
		List<String[]> list = rows.get(tab);
		for (int i = 0; i < list.size(); i++) {
			if (card(i).contains((int) x, (int) y)) {
				chosen = list.get(i)[0];
				// Replaces %0 of the template with the tapped building's type.
				GameView.getGv().SND(GameView.ui_msg_data[0].replace("%0", chosen));
				return true;
			}
		}
		return false;
	}

	private Bitmap[] CreateBuildMenuTabRes(String[] bitmapListID) {
		Bitmap[] bitmapList = new Bitmap[bitmapListID.length];
		for (int i = 0; i < bitmapListID.length; i++) {
			bitmapList[i] = ResourcesPool.CreatBitmap(5, bitmapListID[i], "prop");
		}
		return bitmapList;
	}
}
