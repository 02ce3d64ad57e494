package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

/**
 * Hero recruitment window (ui 13). GameView draws its cards from the AH rows and takes its taps
 * (choose a card, 确定 sends "b 2_H_<index>", the close corner); the window only stands for the
 * screen and has nothing of its own to draw or do.
 */
public class RecruitHeroWindow extends ParentWindow {

	public RecruitHeroWindow(byte idWindow) {
		super(idWindow);
	}
}
