package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.vallaria.animation.QSprite;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.CustomUI;

/**
 * An image button: a background with an icon, or an animated icon, in its middle. It is as large
 * as its background, or its icon when it has none, with its top-left corner at its location. A
 * tap that starts and ends on it calls the listener; it is drawn fainter while pressed.
 */
public class CustomButton extends CustomUI {

	private static int nextID;

	private final int buttonID = nextID++;
	private Bitmap icon;
	private QSprite iconSprite;
	private Bitmap buttonBack;
	private ButtonListener listener;
	/** A touch went down on the button and has not come up yet. */
	protected boolean pressed;
	private final Paint paint = new Paint();

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setIconSprite(QSprite iconSprite) {
		this.iconSprite = iconSprite;
	}

	public void setButtonBack(Bitmap buttonBack) {
		this.buttonBack = buttonBack;
	}

	public void setLocation(Vec2 location) {
		setLocationXY(location.x, location.y);
	}

	public void addOnClickListener(ButtonListener listener) {
		this.listener = listener;
	}

	/** The id the listener hears. */
	public int getButtonID() {
		return buttonID;
	}

	public int getWidth() {
		Bitmap face = buttonBack != null ? buttonBack : icon;
		return face == null ? 0 : face.getWidth();
	}

	public int getHeight() {
		Bitmap face = buttonBack != null ? buttonBack : icon;
		return face == null ? 0 : face.getHeight();
	}

	@Override
	public void updata() {
		if (iconSprite != null && getFocus()) {
			iconSprite.update();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!getFocus() || !isVisible()) {
			return;
		}
		paint.setAlpha(pressed ? 150 : 255);
		float x = getLocationX();
		float y = getLocationY();
		if (buttonBack != null) {
			canvas.drawBitmap(buttonBack, x, y, paint);
		}
		if (icon != null) {
			canvas.drawBitmap(icon, x + (getWidth() - icon.getWidth()) / 2f, y + (getHeight() - icon.getHeight()) / 2f,
					paint);
		}
		if (iconSprite != null) {
			iconSprite.drawAnimation(canvas, x + getWidth() / 2f, y + getHeight() / 2f);
		}
	}

	protected boolean contains(float x, float y) {
		return x >= getLocationX() && x <= getLocationX() + getWidth() && y >= getLocationY()
				&& y <= getLocationY() + getHeight();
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
			click();
		}
		return click;
	}

	/** Tells the listener that the button was tapped. */
	protected void click() {
		if (listener != null) {
			listener.buttonOnClickAction(buttonID);
		}
	}
}
