package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Base of the widgets. A widget is at a location, visible or not, and has focus while it is
 * active: a widget without focus is not drawn and takes no taps. Its window calls updata, draw
 * and the touch methods with 800x480 base coordinates; the touch methods return true when the
 * widget used the touch.
 */
public class CustomUI {

	private float locationX;
	private float locationY;
	private boolean focus = true;
	private boolean visible = true;
	private boolean fullScreen;

	public void setLocationXY(float x, float y) {
		locationX = x;
		locationY = y;
	}

	public float getLocationX() {
		return locationX;
	}

	public float getLocationY() {
		return locationY;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean getFocus() {
		return focus;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void draw(Canvas canvas) {
	}

	/** One frame of the widget's logic. */
	public void updata() {
	}

	public void onTouch() {
	}

	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		return false;
	}

	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		return false;
	}

	public boolean onTouchEventPointerDown(MotionEvent event, float x, float y) {
		return false;
	}

	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		return false;
	}

	/** Lets go of the widget's resources. */
	public void close() {
	}
}
