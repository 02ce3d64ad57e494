package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.vallaria.ResourcesPool;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * A text button on the game's own button image (ui_menu/btn_bg, btn_bg_down while pressed), its
 * top-left corner at its location. A tap that starts and ends on it plays the press effect for a
 * few frames; the listener hears the button's id once the effect has been drawn, so it may drop
 * the button and the panel that holds it.
 */
public class EffectButton extends CustomButton {

	private final Bitmap backDown;
	private String text = "";
	/** Frames of the press effect still to show; the click is told when they are over. */
	private int effect;
	private boolean clicked;

	public EffectButton() {
		setButtonBack(ResourcesPool.CreatBitmap("btn_bg", "ui_menu", true));
		backDown = ResourcesPool.CreatBitmap("btn_bg_down", "ui_menu", true);
	}

	public void setLocalXY(float x, float y) {
		setLocationXY(x, y);
	}

	public int getButtonWidth() {
		return getWidth();
	}

	public int getButtonHeigh() {
		return getHeight();
	}

	public void setBtnText(String text) {
		this.text = text;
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
		if ((pressed || effect > 0) && backDown != null) {
			canvas.drawBitmap(backDown, getLocationX(), getLocationY(), null);
		} else {
			super.draw(canvas);
		}
		DrawBase.drawText(canvas, text, getLocationX() + getWidth() / 2f, getLocationY() + getHeight() / 2f, 22,
				0xff000000, 3);
		if (clicked && effect == 0) {
			clicked = false;
			super.click();
		}
	}

	@Override
	protected void click() {
		clicked = true;
		effect = 3;
	}
}
