package com.vallaria.game.ui.istyle;

import android.graphics.RectF;

import com.vallaria.game.object.role.Hero;
import com.vallaria.game.ui.custom.CustomUI;

/**
 * Hero panel with title, hero values and close button.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class UIHeroTab extends CustomUI {

	public Hero hero;
	public int keyIndex;

	public UIHeroTab(RectF panel, String title) {
	}

	public void addOnClickSelectIndexListener() {
	}
}
