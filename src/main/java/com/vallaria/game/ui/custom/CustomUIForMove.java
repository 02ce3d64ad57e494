package com.vallaria.game.ui.custom;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A widget whose content, myRect in size, scrolls inside the visible area eyeRect. (px, py) is
 * where the content's origin is drawn. Dragging along the widget's direction (0 horizontal, 1
 * vertical) by 10 px or more scrolls it, keeping the view filled; the release of a drag is used
 * by the widget, so taps are told from drags.
 */
public class CustomUIForMove extends CustomUI {

	public int px;
	public int py;
	public RectF eyeRect = new RectF();
	public RectF myRect = new RectF();

	private int mMode;
	private int dirXY;
	private int curIndex;
	private boolean pressed;
	private boolean dragging;
	private float downX, downY;
	private int downPx, downPy;

	/** Also puts the content's origin there. */
	@Override
	public void setLocationXY(float x, float y) {
		super.setLocationXY(x, y);
		px = (int) x;
		py = (int) y;
	}

	public void setEyeRect(int x, int y, int w, int h) {
		eyeRect.set(x, y, x + w, y + h);
	}

	/** The content's place from the view's start, and its size; reset puts the content back at the view's start. */
	public void setMyRect(int x, int y, int w, int h, boolean reset) {
		myRect.set(eyeRect.left + x, eyeRect.top + y, eyeRect.left + x + w, eyeRect.top + y + h);
		if (reset) {
			px = (int) eyeRect.left;
			py = (int) eyeRect.top;
		}
	}

	/** 0: the owner reads a page index from the scrolled distance when a scroll ends; 1: free. */
	public void setmMode(int mode) {
		mMode = mode;
	}

	public int getmMode() {
		return mMode;
	}

	/** True while no drag is going on. */
	public boolean getmFinished() {
		return !dragging;
	}

	public void setCurIndex(int index) {
		curIndex = index;
	}

	/** 0 scrolls horizontally, 1 vertically. */
	public void setDirXY(int dir) {
		dirXY = dir;
	}

	public int getDirXY() {
		return dirXY;
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		pressed = isFocus() && isVisible() && eyeRect.contains(x, y);
		dragging = false;
		downX = x;
		downY = y;
		downPx = px;
		downPy = py;
		return pressed;
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		if (!pressed) {
			return false;
		}
		float d = dirXY == 0 ? x - downX : y - downY;
		if (dragging || d >= 10 || d <= -10) {
			dragging = true;
			if (dirXY == 0) {
				px = scroll(downPx + (int) d, eyeRect.left, eyeRect.width(), myRect.width());
			} else {
				py = scroll(downPy + (int) d, eyeRect.top, eyeRect.height(), myRect.height());
			}
		}
		return dragging;
	}

	/** The origin kept so that content longer than the view leaves no gap in it. */
	private static int scroll(int origin, float viewStart, float viewLength, float contentLength) {
		float min = viewStart + Math.min(0, viewLength - contentLength);
		return (int) Math.max(min, Math.min(viewStart, origin));
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		boolean drag = dragging;
		pressed = false;
		dragging = false;
		return drag;
	}
}
