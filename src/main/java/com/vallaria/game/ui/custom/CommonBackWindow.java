package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Window of the daily tasks or of the system tips.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class CommonBackWindow extends ParentWindow {

	public static final int everyTask = 0;
	public static final int systemTips = 1;

	public CommonBackWindow(byte idWindow, int state) {
		super(idWindow);
	}

	public void setState(int state) {
	}

	public void setDayTask(List<String[]> rows) {
	}
}
