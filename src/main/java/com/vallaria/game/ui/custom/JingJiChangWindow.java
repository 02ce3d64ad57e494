package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Arena: the opponents to challenge.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class JingJiChangWindow extends ParentWindow {

	public JingJiChangWindow(byte idWindow) {
		super(idWindow);
	}

	public void setArenaPly(List<String[]> rows) {
	}
}
