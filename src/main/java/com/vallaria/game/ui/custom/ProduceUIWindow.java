package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Production window of a building.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class ProduceUIWindow extends ParentWindow {

	public ProduceUIWindow(List<String[]> data, byte idWindow) {
		super(idWindow);
	}

	public void setbldData(String[] data) {
	}
}
