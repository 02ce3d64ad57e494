package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.vallaria.ResourcesPool;
import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * A text button on the game's own button image (ui_menu/btn_bg, btn_bg_down while pressed), its
 * top-left corner at its location. A tap that starts and ends on it plays the press effect for a
 * few frames; the listener hears the button's id once the effect has been drawn, so it may drop
 * the button and the panel that holds it.
 */
public class EffectButton extends CustomUI {

	private static int nextID;

	private final int buttonID = nextID++;
	private final Bitmap back;
	private final Bitmap backDown;
	private String text = "";
	private ButtonListener listener;
	private boolean pressed;
	/** Frames of the press effect still to show; the click is told when they are over. */
	private int effect;
	private boolean clicked;

	public EffectButton() {
		back = ResourcesPool.CreatBitmap("btn_bg", "ui_menu", true);
		backDown = ResourcesPool.CreatBitmap("btn_bg_down", "ui_menu", true);
	}

	public void setLocalXY(float x, float y) {
		setLocationXY(x, y);
	}

	public int getButtonWidth() {
		return back == null ? 0 : back.getWidth();
	}

	public int getButtonHeigh() {
		return back == null ? 0 : back.getHeight();
	}

	public void setBtnText(String text) {
		this.text = text;
	}

	public void addOnClickListener(ButtonListener listener) {
		this.listener = listener;
	}

	public int getButtonID() {
		return buttonID;
	}

	@Override
	public void updata() {
		if (effect > 0) {
			effect--;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!getFocus() || !isVisible()) {
			return;
		}
		Bitmap face = (pressed || effect > 0) && backDown != null ? backDown : back;
		if (face != null) {
			canvas.drawBitmap(face, getLocationX(), getLocationY(), null);
		}
		DrawBase.drawText(canvas, text, getLocationX() + getButtonWidth() / 2f, getLocationY() + getButtonHeigh() / 2f,
				22, 0xff000000, 3);
		if (clicked && effect == 0) {
			clicked = false;
			if (listener != null) {
				listener.buttonOnClickAction(buttonID);
			}
		}
	}

	private boolean contains(float x, float y) {
		return x >= getLocationX() && x <= getLocationX() + getButtonWidth() && y >= getLocationY()
				&& y <= getLocationY() + getButtonHeigh();
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		pressed = getFocus() && isVisible() && contains(x, y);
		return pressed;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		boolean click = pressed && contains(x, y);
		pressed = false;
		if (click) {
			clicked = true;
			effect = 3;
		}
		return click;
	}
}
