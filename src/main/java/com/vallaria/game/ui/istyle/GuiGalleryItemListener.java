package com.vallaria.game.ui.istyle;

/**
 * Told which card of a GuiCityGalleryList was tapped.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public interface GuiGalleryItemListener {
	public void onClickSelectIndex(int index);
}
