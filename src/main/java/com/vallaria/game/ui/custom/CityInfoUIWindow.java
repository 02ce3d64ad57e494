package com.vallaria.game.ui.custom;

import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Information on the main city: heroes, soldiers, slaves, defenders and assistants.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class CityInfoUIWindow extends ParentWindow {

	public CityInfoUIWindow(byte idWindow) {
		super(idWindow);
	}

	public void setInitHeroData(List<String[]> rows) {
	}

	public void setCitySlave(List<String[]> rows) {
	}

	public void setCityDefend(List<String[]> rows) {
	}

	public void setCityAssist(List<String[]> rows) {
	}

	public void setInitSoldierData(List<String[]> rows) {
	}
}
