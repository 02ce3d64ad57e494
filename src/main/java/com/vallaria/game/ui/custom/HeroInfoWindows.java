package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Hero window: the hero, its equipment and its skills.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class HeroInfoWindows extends ParentWindow {

	public HeroInfoWindows(byte idWindow) {
		super(idWindow);
	}

	public void setHeroData(String[] data) {
	}

	public void setData(int kind, List<String> iconIds) {
	}

	public void setED(String[] detail) {
	}
}
