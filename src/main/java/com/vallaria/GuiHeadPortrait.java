package com.vallaria;

import android.graphics.Canvas;

/**
 * Portrait and wall-HP banner of one side in the battle.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GuiHeadPortrait {

	public GuiHeadPortrait(int side, int color) {
	}

	public void draw(Canvas canvas) {
	}

	public void setCurValue(int value) {
	}

	public void setTitleValue(String title) {
	}

	public void setLocationXY(int x, int y) {
	}
}
