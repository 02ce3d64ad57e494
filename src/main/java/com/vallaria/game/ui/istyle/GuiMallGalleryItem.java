package com.vallaria.game.ui.istyle;

import android.graphics.RectF;

import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.custom.CustomUIForMove;

/**
 * Gallery of the top-up offers of the mall.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GuiMallGalleryItem extends CustomUIForMove {

	public GuiMallGalleryItem(RectF panel) {
	}

	public void setItemsMenuArray(ItemsMenu[] items) {
	}

	public void addOnClickSelectIndexListener(GuiMallGalleryItemListener listener) {
	}
}
