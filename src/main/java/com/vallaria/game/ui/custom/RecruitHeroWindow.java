package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

/**
 * Hero recruitment window.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class RecruitHeroWindow extends ParentWindow {

	public RecruitHeroWindow(byte idWindow) {
		super(idWindow);
	}
}
