package com.vallaria;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.vallaria.game.object.ItemsMenu;

/**
 * Scrollable list of buttons built from ItemsMenu entries, the hero chooser of the battle preparation.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GuiButtonList {

	public static final int heroList = 0;
	public static final int cloeButton = -1;

	public GuiButtonList(ItemsMenu[] items, int x, int y, int w, int h, int contentW, int contentH, int style) {
	}

	public void updata() {
	}

	public void draw(Canvas canvas) {
	}

	public void onTouchEventDown(MotionEvent event, float x, float y) {
	}

	public void onTouchEventMove(MotionEvent event, float x, float y) {
	}

	public void onTouchEventUp(MotionEvent event, float x, float y) {
	}

	public void setCanMove(boolean canMove) {
	}

	public void setOnClickListener(OnClickCustomListener listener) {
	}
}
