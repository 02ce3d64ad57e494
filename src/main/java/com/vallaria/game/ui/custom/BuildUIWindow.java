package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Build menu: the buildings the player can put up, in recruit and production tabs.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class BuildUIWindow extends ParentWindow {

	public BuildUIWindow(List<String[]> data, String tabs, byte idWindow) {
		super(idWindow);
	}

	public void setBldR(List<String[]> rows) {
	}

	public void setBldC(List<String[]> rows) {
	}
}
