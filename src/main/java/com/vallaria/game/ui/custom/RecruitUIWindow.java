package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Soldier recruitment window.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class RecruitUIWindow extends ParentWindow {

	public RecruitUIWindow(List<String[]> data, byte idWindow) {
		super(idWindow);
	}

	public void setBldData(List<String[]> rows) {
	}
}
