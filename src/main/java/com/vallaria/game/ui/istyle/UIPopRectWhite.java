package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;

import java.util.ArrayList;
import java.util.List;

/**
 * White detail popup with text, icons and confirm and cancel. Its location is its centre; the
 * blocks of text and the icons are placed by rectangles relative to it. A block's lines go down
 * from the rectangle's top (or are centred on it, or end at its bottom, by the anchor's vertical
 * part) and are aligned left, centred or right by the anchor's horizontal part; lines past the
 * rectangle's bottom are left out. An icon is centred in its rectangle.
 * <p>
 * The popup holds an item (setItemId, type -1) or a plain message (setText). 确定, at the bottom
 * left, sets the confirm key index to 0 and, for an item, the type to 12 (buy); the cancel corner
 * at the top right sets it to 1. A message is simply closed by either, with key index 1000. The
 * window takes the keys back with setConfirmKeyIndex(-1) and setType. Hiding the popup or giving
 * it another item drops its text and icons.
 */
public class UIPopRectWhite extends CustomUI {

	private static final RectF FRAME = new RectF(-260, -220, 260, 206);
	private static final RectF CONFIRM = new RectF(-170, 154, -60, 198);
	private static final RectF CANCEL = new RectF(222, -216, 256, -182);
	private static final RectF MESSAGE = new RectF(-240, -200, 240, 140);
	private static final int[] FRAME_BOX = { 0xff8b5a2b, 0xfffcfcf8, 0xff5a3a18, 0xffd4a84f, 0x60000000 };
	private static final int[] BUTTON = { 0xff3a2a18, 0xffd4a84f, 0xff8b5a2b, 0xfffff2b0, 0x60000000 };
	private static final int[] BUTTON_DOWN = { 0xff3a2a18, 0xffb8862b, 0xff8b5a2b, 0xfffff2b0, 0x60000000 };

	/** A block of text: its lines, colour, size, place and anchor. */
	private static class TextInfo {
		final List<String> lines;
		final int color, textSize, anchor;
		final RectF rect;

		TextInfo(List<String> lines, int color, int textSize, RectF rect, int anchor) {
			this.lines = new ArrayList<String>(lines);
			this.color = color;
			this.textSize = textSize;
			this.rect = new RectF(rect);
			this.anchor = anchor;
		}
	}

	private final List<TextInfo> texts = new ArrayList<TextInfo>();
	private final List<Bitmap> icons = new ArrayList<Bitmap>();
	private final List<RectF> iconRects = new ArrayList<RectF>();
	private boolean message;
	private int itemId = -1;
	private int type = -1;
	private int confirmKeyIndex = -1;
	private int keyIndex = -1;
	/** The button held down: 0 confirm, 1 cancel, else -1. */
	private int pressed = -1;

	public void addTextInfo(List<String> lines, int color, int textSize, RectF rect, int anchor) {
		if (lines != null && rect != null) {
			texts.add(new TextInfo(lines, color, textSize, rect, anchor));
		}
	}

	public void addIconInfo(Bitmap icon, RectF rect) {
		if (icon != null && rect != null) {
			icons.add(icon);
			iconRects.add(new RectF(rect));
		}
	}

	public int getTextInfoSize() {
		return texts.size();
	}

	/** Shows a plain message instead of the item, black and centred. */
	public void setText(List<String> lines) {
		clear();
		message = true;
		addTextInfo(lines, 0xff000000, 22, MESSAGE, 3);
	}

	private void clear() {
		texts.clear();
		icons.clear();
		iconRects.clear();
		message = false;
	}

	public void setItemId(int itemId) {
		if (itemId != this.itemId) {
			clear();
		}
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	/** -1 none, 10 sell, 11 repair, 12 buy, 13 the buy dialog is open. */
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** 0 after 确定, 1 after cancel, else -1. */
	public int getConfirmKeyIndex() {
		return confirmKeyIndex;
	}

	public void setConfirmKeyIndex(int keyIndex) {
		confirmKeyIndex = keyIndex;
	}

	/** The last button tapped, 0 or 1; 1000 once the popup closed itself. */
	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	@Override
	public void setVisible(boolean visible) {
		if (!visible) {
			clear();
			pressed = -1;
		}
		super.setVisible(visible);
	}

	private RectF place(RectF rect) {
		RectF r = new RectF(rect);
		r.offset(getLocationX(), getLocationY());
		return r;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!getFocus() || !isVisible()) {
			return;
		}
		DrawBase.drawBox(canvas, rect(place(FRAME)), FRAME_BOX, true);
		for (int i = 0; i < icons.size(); i++) {
			RectF r = place(iconRects.get(i));
			Bitmap icon = icons.get(i);
			canvas.drawBitmap(icon, r.centerX() - icon.getWidth() / 2f, r.centerY() - icon.getHeight() / 2f, null);
		}
		for (TextInfo t : texts) {
			drawTextInfo(canvas, t);
		}
		RectF confirm = place(CONFIRM);
		DrawBase.drawBox(canvas, rect(confirm), pressed == 0 ? BUTTON_DOWN : BUTTON, true);
		DrawBase.drawText(canvas, "确定", confirm.centerX(), confirm.centerY(), 24, 0xff3a2a18, 3);
		RectF cancel = place(CANCEL);
		DrawBase.drawBox(canvas, rect(cancel), pressed == 1 ? BUTTON_DOWN : BUTTON, true);
		DrawBase.drawText(canvas, "×", cancel.centerX(), cancel.centerY(), 24, 0xff3a2a18, 3);
	}

	private void drawTextInfo(Canvas canvas, TextInfo t) {
		RectF r = place(t.rect);
		DrawBase.setTextSize(t.textSize);
		int h = DrawBase.getHeight();
		int n = t.lines.size();
		float x = (t.anchor & 4) != 0 ? r.left : (t.anchor & 1) != 0 ? r.centerX() : (t.anchor & 8) != 0 ? r.right : r.left;
		float y = (t.anchor & 32) != 0 ? r.bottom - n * h : (t.anchor & 2) != 0 ? r.centerY() - n * h / 2f : r.top;
		int horizontal = (t.anchor & 13) == 0 ? 4 : t.anchor & 13;
		for (int i = 0; i < n && y + (i + 1) * h <= r.bottom + h / 2f; i++) {
			DrawBase.drawText(canvas, t.lines.get(i), x, y + i * h, t.textSize, t.color, horizontal);
		}
	}

	private static Rect rect(RectF r) {
		return new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
	}

	private int hit(float x, float y) {
		if (getFocus() && isVisible()) {
			if (place(CONFIRM).contains(x, y)) {
				return 0;
			}
			if (place(CANCEL).contains(x, y)) {
				return 1;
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
		int button = pressed > -1 && hit(x, y) == pressed ? pressed : -1;
		pressed = -1;
		if (button < 0) {
			return false;
		}
		if (message) {
			setVisible(false);
			keyIndex = 1000;
		} else {
			keyIndex = button;
			confirmKeyIndex = button;
			if (button == 0 && type == -1 && itemId > -1) {
				type = 12;
			}
		}
		return true;
	}
}
