package com.vallaria.game.ui.istyle;

import android.graphics.RectF;

import com.vallaria.animation.QSprite;
import com.vallaria.game.ui.custom.CustomUI;

/**
 * Action pad of an equipment or skill with its two buttons.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class UIHeroTabEquip extends CustomUI {

	public UIHeroTabEquip(QSprite background, RectF panel) {
	}

	public void setButtonName(String[] names) {
	}

	public void setRectSell(RectF rect) {
	}

	public void setRectMend(RectF rect) {
	}

	public int getKeyIndex() {
		return 0;
	}

	public void setKeyIndex(int keyIndex) {
	}
}
