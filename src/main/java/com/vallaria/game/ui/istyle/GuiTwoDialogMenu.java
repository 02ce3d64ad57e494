package com.vallaria.game.ui.istyle;

import com.vallaria.game.ui.custom.CustomUI;

/**
 * Dialog converting one resource into another.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GuiTwoDialogMenu extends CustomUI {

	public void setStateWoodSliver(String data) {
	}

	public void setState(int state) {
	}
}
