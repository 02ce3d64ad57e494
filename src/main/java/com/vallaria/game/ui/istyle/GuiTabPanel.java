package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.vallaria.game.ui.custom.CustomUI;

/**
 * Full-screen panel with a tab strip, a title and a close button.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GuiTabPanel extends CustomUI {

	public void setTitleName(String title) {
	}

	public void setTabBitmapArray(Bitmap[] bitmaps) {
	}

	public void setTabStringArray(String[] names) {
	}

	public void setTabPanelBackGround(boolean background) {
	}

	public RectF getPanelPoint() {
		return null;
	}

	public void addOnClickSelectIndexListener(GuiTabPanelListener listener) {
	}

	public void setSelectItemIndex(int index) {
	}

	public int getOldSelectIndex() {
		return 0;
	}
}
