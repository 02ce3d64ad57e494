package com.vallaria.game.ui.istyle;

/**
 * Told which offer of a GuiMallGalleryItem was tapped.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public interface GuiMallGalleryItemListener {
	public void onClickSelectIndex(int index);
}
