package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Window of the pavilion building.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class PavilionBld extends ParentWindow {

	public PavilionBld(byte idWindow, List<String> entries) {
		super(idWindow);
	}
}
