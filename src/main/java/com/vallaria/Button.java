package com.vallaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * Battle-screen button with icon, background, text and skill cooldown. It is as large as its
 * background, with its top-left corner at its location; the icon is centred on it, the text
 * (a troop count) sits in its bottom-right corner. While a skill cools down a dark cover, as
 * high as the share of the cooldown left, and the seconds left lie over it. setMoveLR hides the
 * button or shows it again.
 */
public class Button {

	/** Offsets of the text's outline: left, right, up, down. */
	private static final int[] OUTLINE = { -1, 0, 1, 0, 0, -1, 0, 1 };

	private String bgImgID;
	private String text;
	private Bitmap icon;
	private Bitmap back;
	private float x;
	private float y;
	private boolean hidden;
	private OnClickCustomListener listener;
	/** Full cooldown in seconds, and the time left of it in milliseconds. */
	private int magicCD;
	private long magicCurCD;
	private final Paint paint = new Paint();

	public String getBgImgID() {
		return bgImgID;
	}

	public void setBgImgID(String id) {
		bgImgID = id;
	}

	public void setBtnText(String text) {
		this.text = text;
	}

	public void updata() {
	}

	public void drawSelf(Canvas canvas) {
		if (hidden) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		if (back != null) {
			canvas.drawBitmap(back, x, y, null);
		}
		if (icon != null) {
			canvas.drawBitmap(icon, x + (w - icon.getWidth()) / 2f, y + (h - icon.getHeight()) / 2f, null);
		}
		if (text != null) {
			// A dark outline under the white text keeps it readable on any icon.
			for (int i = 0; i < OUTLINE.length; i += 2) {
				DrawBase.drawText(canvas, text, x + w - 4 + OUTLINE[i], y + h - 3 + OUTLINE[i + 1], 16, 0xFF000000, GameView.RB);
			}
			DrawBase.drawText(canvas, text, x + w - 4, y + h - 3, 16, 0xFFFFFFFF, GameView.RB);
		}
		if (magicCurCD > 0) {
			float cover = h * Math.min(1f, magicCurCD / (magicCD * 1000f));
			paint.setColor(0xA0000000);
			canvas.drawRect(x, y + h - cover, x + w, y + h, paint);
			DrawBase.drawText(canvas, String.valueOf((magicCurCD + 999) / 1000), x + w / 2f, y + h / 2f, 22,
					0xFFFFFFFF, 3);
		}
	}

	public long getMagicCurCD() {
		return magicCurCD;
	}

	public void setMagicCurCD(long curCD) {
		magicCurCD = curCD;
	}

	/** Both in seconds. */
	public void setMagicCD(int magicCD, int curCD) {
		this.magicCD = magicCD;
		magicCurCD = curCD * 1000L;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setButtonBack(Bitmap back) {
		this.back = back;
	}

	/** The top-left corner, in the 800x480 base space. */
	public void setLocation(Vec2 location) {
		x = location.x;
		y = location.y;
	}

	public void setOnClickListener(OnClickCustomListener listener) {
		this.listener = listener;
	}

	public int getWidth() {
		return back == null ? 0 : back.getWidth();
	}

	private int getHeight() {
		return back == null ? 0 : back.getHeight();
	}

	/** A shown button under (x, y) calls its listener with 0 and returns true. */
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		if (hidden || x < this.x || x > this.x + getWidth() || y < this.y || y > this.y + getHeight()) {
			return false;
		}
		if (listener != null) {
			listener.onClickCustom(0);
		}
		return true;
	}

	/** Takes the button off the screen (not drawn, not hit), or puts it back at its location. */
	public void setMoveLR() {
		hidden = !hidden;
	}
}
