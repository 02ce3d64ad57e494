package com.vallaria.game.ui.istyle;

/**
 * Told which offer of a GuiMallGalleryItem was tapped.
 */
public interface GuiMallGalleryItemListener {
	public void onClickSelectIndex(int index);
}
