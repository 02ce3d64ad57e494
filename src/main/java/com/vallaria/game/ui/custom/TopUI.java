package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Rankings, in tabs.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class TopUI extends ParentWindow {

	public TopUI(byte idWindow) {
		super(idWindow);
	}

	public void setTab(String tabs) {
	}

	public void setTitleData(String[] titles) {
	}

	public void setContentData(List<String[]> rows) {
	}
}
