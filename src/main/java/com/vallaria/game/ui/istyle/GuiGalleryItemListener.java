package com.vallaria.game.ui.istyle;

/**
 * Told which card of a GuiCityGalleryList was tapped.
 */
public interface GuiGalleryItemListener {
	public void onClickSelectIndex(int index);
}
