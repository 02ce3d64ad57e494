package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Cities held in trust by the player.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class WardenCompanyWindow extends ParentWindow {

	public WardenCompanyWindow(byte idWindow) {
		super(idWindow);
	}

	public void setWardenData(List<String[]> rows) {
	}
}
