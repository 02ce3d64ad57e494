package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Hero window (ui 15, the hall's 查看 of the heroes): GameView's drawHeroInfo draws the hero (HD),
 * the 装备 and 技能 tabs, what the hero wears (HE) and the bag (HI) or the skills (HS), the 装备 and
 * 卸载 buttons and the details (SED/SSD); this window takes the taps. An item asks for its details
 * ("h CE_<bag index>", "h CE_<100 + slot>" for a worn one, "h CS_<index>" for a skill); 装备 puts the
 * chosen bag item on ("h EE_<index>"), 卸载 takes the chosen worn one off ("h UE_<slot>"); the
 * arrows show the previous and next hero ("h HE1", "h HE2").
 */
public class HeroInfoWindows extends ParentWindow {

	private static final int CELL = 65;
	/** What the hero wears (HE), the equipment bag (HI) and the skill bag (HS), as drawHeroInfo draws them. */
	private List<String> worn = new ArrayList<String>(), bag = new ArrayList<String>(), skills = new ArrayList<String>();
	/** The chosen bag index, or 100 + the chosen slot, or -1. */
	private int chosen = -1;

	public HeroInfoWindows(byte idWindow) {
		super(idWindow);
	}

	public void setHeroData(String[] data) {
		chosen = -1;
	}

	public void setData(int kind, List<String> iconIds) {
		List<String> list = iconIds == null ? new ArrayList<String>() : iconIds;
		if (kind == 0) {
			bag = list;
		} else if (kind == 1) {
			worn = list;
		} else if (kind == 3) {
			skills = list;
		}
	}

	public void setED(String[] detail) {
	}

	@Override
	public boolean paint(Canvas canvas) {
		GameView.getGv().drawHeroInfo(canvas);
		return true;
	}

	/** The cell of a grid of drawHeroInfo (two rows, left to right from x 334) under the tap, or -1. */
	private static int cell(float x, float y, int top, int count) {
		int col = (int) ((x - 342) / CELL), row = (int) ((y - top - 8) / CELL);
		int i = col * 2 + row;
		return x >= 342 && row >= 0 && row < 2 && i < count ? i : -1;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		GameView gv = GameView.getGv();
		if (GameView.ui_index == 1) { // a tap closes the details
			GameView.ui_index = 0;
			return true;
		}
		if (closeTapped(x, y)) {
			GameView.tab_Index = 0;
			return true;
		}
		if (y > 73 && y < 133 && x > 20 && x < 232) {
			GameView.tab_Index = (int) ((x - 20) / 106);
			chosen = -1;
			return true;
		}
		if (new RectF(30, 237, 80, 287).contains(x, y)) {
			gv.SND("h HE1");
		} else if (new RectF(180, 237, 230, 287).contains(x, y)) {
			gv.SND("h HE2");
		}
		if (GameView.tab_Index == 0) {
			if (new RectF(664, 182, 784, 228).contains(x, y) && chosen >= 0 && chosen < 100) {
				gv.SND("h EE_" + chosen);
				chosen = -1;
				return true;
			}
			if (new RectF(664, 245, 784, 291).contains(x, y) && chosen >= 100) {
				gv.SND("h UE_" + (chosen - 100));
				chosen = -1;
				return true;
			}
			int slot = cell(x, y, 162, worn.size());
			if (slot >= 0 && !worn.get(slot).equals("-1")) {
				chosen = 100 + slot;
				gv.SND("h CE_" + chosen);
			}
		}
		int item = cell(x, y, 312, (GameView.tab_Index == 0 ? bag : skills).size());
		if (item >= 0) {
			chosen = GameView.tab_Index == 0 ? item : -1;
			gv.SND((GameView.tab_Index == 0 ? "h CE_" : "h CS_") + item);
		}
		return true;
	}
}
