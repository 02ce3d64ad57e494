package com.vallaria.game.ui.istyle;

/**
 * Told when a tab of a GuiTabPanel or its close button is tapped.
 */
public interface GuiTabPanelListener {
	public void onClickSelectIndex(int index);
	public void onClickClose();
}
