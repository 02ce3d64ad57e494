package com.vallaria.game.ui.istyle;

/**
 * Told when a tab of a GuiTabPanel or its close button is tapped.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public interface GuiTabPanelListener {
	public void onClickSelectIndex(int index);
	public void onClickClose();
}
