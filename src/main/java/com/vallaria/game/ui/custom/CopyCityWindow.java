package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Instances (dungeons) and their details.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class CopyCityWindow extends ParentWindow {

	public CopyCityWindow(byte idWindow) {
		super(idWindow);
	}

	public void setEctype(List<String[]> rows) {
	}

	public void setEctypedt(List<String[]> rows) {
	}
}
