package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.animation.QSprite;
import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * Action pad of an equipment or skill with its two buttons: the first sells or buys (its name,
 * "卖" or "买", says which), the second mends. The buttons' rectangles are given relative to the
 * panel's top-left corner; one that would stick out past the panel's right edge is moved left to
 * end at it. The pad's background (the first frame of ui_mall_equip, drawn from its top-left
 * corner, at most PAD px square) lies under the two; it is copied when the pad is made, as the
 * window lets go of the sprite's images once both of its pads are built. A tap on a button sets the
 * key index, 0 for the first and 1 for the second, until the window takes it back with
 * setKeyIndex(-1); a button without a name is drawn greyed and takes no taps. Showing the pad makes
 * it active and hiding it makes it inactive, as the window shows only the current tab's pad.
 */
public class UIHeroTabEquip extends CustomUI {

	private static final int[] BOX = { 0xff3a2a18, 0xffd4a84f, 0xff8b5a2b, 0xfffff2b0, 0x60000000 };
	private static final int[] BOX_DOWN = { 0xff3a2a18, 0xffb8862b, 0xff8b5a2b, 0xfffff2b0, 0x60000000 };
	private static final int[] BOX_OFF = { 0xff5a5a5a, 0xffa0a0a0, 0xff6a6a6a, 0xffc8c8c8, 0x60000000 };

	private static final int PAD = 160;
	private final Bitmap background;
	private final RectF panel;
	private final RectF[] buttons = { new RectF(), new RectF() };
	private String[] names = { "", "" };
	private int keyIndex = -1;
	private int pressed = -1;

	public UIHeroTabEquip(QSprite background, RectF panel) {
		this.panel = new RectF(panel);
		Bitmap copy = null;
		if (background != null && background.getData() != null) {
			copy = Bitmap.createBitmap(PAD, PAD, Bitmap.Config.ARGB_8888);
			background.setAnimation(0);
			background.drawAnimation(new Canvas(copy), 0, 0);
		}
		this.background = copy;
	}

	public void setButtonName(String[] names) {
		this.names = new String[] { names != null && names.length > 0 ? names[0] : "",
				names != null && names.length > 1 ? names[1] : "" };
	}

	public void setRectSell(RectF rect) {
		place(0, rect);
	}

	public void setRectMend(RectF rect) {
		place(1, rect);
	}

	private void place(int i, RectF rect) {
		buttons[i].set(rect);
		buttons[i].offset(panel.left, panel.top);
		if (buttons[i].right > panel.right) {
			buttons[i].offset(panel.right - buttons[i].right, 0);
		}
	}

	/** 0 after a tap on the first button, 1 on the second, else -1. */
	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		setFocus(visible);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!getFocus() || !isVisible()) {
			return;
		}
		if (background != null) {
			canvas.drawBitmap(background, Math.min(buttons[0].left, buttons[1].left) - 5, buttons[0].top - 5, null);
		}
		for (int i = 0; i < buttons.length; i++) {
			RectF r = buttons[i];
			boolean on = names[i].length() > 0;
			DrawBase.drawBox(canvas, new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom),
					!on ? BOX_OFF : pressed == i ? BOX_DOWN : BOX, true);
			DrawBase.drawText(canvas, names[i], r.centerX(), r.centerY(), 26, 0xff3a2a18, 3);
		}
	}

	private int hit(float x, float y) {
		if (getFocus() && isVisible()) {
			for (int i = 0; i < buttons.length; i++) {
				if (names[i].length() > 0 && buttons[i].contains(x, y)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		pressed = hit(x, y);
		return pressed > -1;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		boolean click = pressed > -1 && hit(x, y) == pressed;
		if (click) {
			keyIndex = pressed;
		}
		pressed = -1;
		return click;
	}
}
