package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Friends window: friends, friend requests and the FP list.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class FriendUI extends ParentWindow {

	public FriendUI(List<String[]> friends, byte idWindow) {
		super(idWindow);
	}

	public void setTabIndex(int index) {
	}

	public void setfriend(List<String[]> rows) {
	}

	public void setsfriend(List<String[]> rows) {
	}

	public void setRfriend(List<String[]> rows) {
	}
}
