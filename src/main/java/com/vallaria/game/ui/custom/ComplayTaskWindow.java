package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

/**
 * Popup telling that a task is completed.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class ComplayTaskWindow extends ParentWindow {

	public ComplayTaskWindow(byte idWindow, String info) {
		super(idWindow);
	}
}
