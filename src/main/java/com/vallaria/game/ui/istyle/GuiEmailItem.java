package com.vallaria.game.ui.istyle;

import android.graphics.RectF;

import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.custom.CustomUIForMove;

/**
 * Scrolling list of mails.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GuiEmailItem extends CustomUIForMove {

	public void setLocationXY(RectF rect) {
	}

	public void setEyeRect(RectF rect) {
	}

	public void setItemsMenuArray(ItemsMenu[] items) {
	}

	public void addOnClickSelectIndexListener(GuiFriendItemListener listener) {
	}
}
