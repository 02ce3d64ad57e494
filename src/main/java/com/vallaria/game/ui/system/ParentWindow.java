package com.vallaria.game.ui.system;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.vallaria.game.ui.custom.CustomUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the windows. GameView updates, draws and feeds touches (in 800x480 base coordinates) to
 * the window of the current UI state. A window draws, updates and feeds its own components; the
 * ones it registers with addComponentUI are closed when Windows removes the window.
 */
public abstract class ParentWindow {

	protected byte windowID;

	/** The window covers the whole screen. */
	protected boolean bFullScreen;

	private boolean visible = true;
	private boolean focus = true;
	final List<CustomUI> components = new ArrayList<CustomUI>();

	public ParentWindow(byte idWindow) {
		windowID = idWindow;
		Windows.getInstance().addWindows(this);
	}

	public void addComponentUI(CustomUI component) {
		components.add(component);
	}

	/** Whether Windows holds this window; a window left out is removed and closed by itself. */
	public void setLevelComponent(boolean level) {
		if (level) {
			Windows.getInstance().addWindows(this);
		} else {
			Windows.getInstance().forget(this);
		}
	}

	/** The window's own drawing; draw calls it. */
	public boolean paint(Canvas canvas) {
		return false;
	}

	public boolean draw(Canvas canvas) {
		return paint(canvas);
	}

	public void update() {
	}

	public int getResourceCount() {
		return 0;
	}

	public boolean loadResource(int index) {
		return false;
	}

	public void onClick() {
	}

	public void ready() {
	}

	public void hideWindow() {
	}

	public void showWindow() {
	}

	public void close() {
	}

	public void onTouch(MotionEvent event) {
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

	/** Shows or hides the window from this frame on; GameView passes touches to a shown one. */
	public void setCurrentFrameShowWindow(boolean show) {
		visible = show;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean getFocus() {
		return focus;
	}
}
