package com.vallaria.game.ui.istyle;

import android.graphics.RectF;

import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.custom.CustomUIForMove;

import java.util.List;

/**
 * Scrolling list of battle reports.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GuiFightReportItem extends CustomUIForMove {

	public void setLocationXY(RectF rect) {
	}

	public void setItemsMenuArrayNew(ItemsMenu[] items, List<String[]> rows, byte type) {
	}
}
