package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

/**
 * Profile of the player, and the recharge page.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class RoleInfoWindow extends ParentWindow {

	public RoleInfoWindow(byte idWindow) {
		super(idWindow);
	}

	public RoleInfoWindow(byte idWindow, int page) {
		super(idWindow);
	}
}
