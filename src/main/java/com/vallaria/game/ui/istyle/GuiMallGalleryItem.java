/*
 * Lays the offers out as 180 px cards, 12 px apart, in a horizontally scrolled row clipped to an
 * eye rect 10 px inside the given panel. A touch-down records the card under it, and draw
 * highlights that card. The move handler drops the card once the base class reports a drag. The
 * touch-up reports the card to the listener only if it is still the one under the finger.
 */
package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.ResourcesPool;
import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.custom.CustomUIForMove;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * Gallery of the top-up offers of the mall: a row of cards inside the panel, each with the offer's
 * icon (prop), its amount (titleName), its discount (describe), its price (info) and a 购买 mark.
 * A drag scrolls the row sideways; a tap on a card tells the listener its index. A hidden gallery
 * is not drawn and takes no touches.
 */
public class GuiMallGalleryItem extends CustomUIForMove {

	private static final int CARD_W = 180, GAP = 12;
	private static final int[] CARD = { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 };
	private static final int[] CARD_DOWN = { 0xff3a2a18, 0xfffff2b0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 };
	/**
	 * Each palette is passed whole to DrawBase.drawBox. CARD_DOWN differs from CARD only in its
	 * second entry and is used for the pressed card.
	 */
	private static final int[] MARK = { 0xff3a2a18, 0xffd4a84f, 0xff8b5a2b, 0xfffff2b0, 0x60000000 };

	private ItemsMenu[] items = new ItemsMenu[0];
	private GuiMallGalleryItemListener listener;
	/** The card under a touch that is going on, or -1. */
	private int pressed = -1;

	public GuiMallGalleryItem(RectF panel) {
		setDirXY(0);
		setmMode(1);
		setEyeRect((int) panel.left + 10, (int) panel.top + 10, (int) panel.width() - 20, (int) panel.height() - 20);
		setLocationXY(eyeRect.left, eyeRect.top);
	}

	public void setItemsMenuArray(ItemsMenu[] items) {
		this.items = items == null ? new ItemsMenu[0] : items;
		for (ItemsMenu item : this.items) {
			item.initResItemsFriends();
		}
		// The content width is one 192 px step per card plus a closing gap: 3 offers give 3 * 192
		// + 12 = 588 px.
		setMyRect(0, 0, this.items.length * (CARD_W + GAP) + GAP, (int) eyeRect.height(), true);
	}

	public void addOnClickSelectIndexListener(GuiMallGalleryItemListener listener) {
		this.listener = listener;
	}

	private RectF card(int i) {
		// Card i starts 12 + 192i px to the right of the scroll origin px: card 0 covers px+12 to
		// px+192, and card 1 covers px+204 to px+384.
		float left = px + GAP + i * (CARD_W + GAP);
		return new RectF(left, eyeRect.top + 10, left + CARD_W, eyeRect.bottom - 10);
	}

	private int cardAt(float x, float y) {
		// Testing the eye rect first keeps parts of cards that are scrolled out of view, and so
		// clipped, from taking taps. The 12 px gaps and the 10 px margins above and below the
		// cards give -1.
		if (eyeRect.contains(x, y)) {
			for (int i = 0; i < items.length; i++) {
				if (card(i).contains(x, y)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!isFocus() || !isVisible()) {
			return;
		}
		canvas.save();
		canvas.clipRect(eyeRect);
		for (int i = 0; i < items.length; i++) {
			ItemsMenu item = items[i];
			RectF r = card(i);
			if (r.right < eyeRect.left || r.left > eyeRect.right) {
				continue;
			}
			DrawBase.drawBox(canvas, new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom),
					i == pressed ? CARD_DOWN : CARD, true);
			Bitmap icon = item.imgTitleIcon;
			if (icon != null) {
				canvas.drawBitmap(icon, r.centerX() - icon.getWidth() / 2f, r.top + 20, null);
			}
			DrawBase.drawText(canvas, item.titleName, r.centerX(), r.top + 110, 24, 0xff8b2500, 1);
			DrawBase.drawText(canvas, item.describe, r.centerX(), r.top + 150, 18, 0xff000000, 1);
			DrawBase.drawText(canvas, item.info, r.centerX(), r.top + 180, 20, 0xff000000, 1);
			Rect mark = new Rect((int) r.centerX() - 50, (int) r.bottom - 60, (int) r.centerX() + 50, (int) r.bottom - 18);
			DrawBase.drawBox(canvas, mark, MARK, true);
			DrawBase.drawText(canvas, "购买", mark.centerX(), mark.centerY(), 22, 0xff3a2a18, 3);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		boolean down = super.onTouchEventDown(event, x, y);
		// A down that the base class refuses leaves no card pressed.
		pressed = down ? cardAt(x, y) : -1;
		return down;
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		boolean drag = super.onTouchEventMove(event, x, y);
		if (drag) {
			pressed = -1;
		}
		return drag;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		boolean drag = super.onTouchEventUp(event, x, y);
		int card = pressed;
		pressed = -1;
		// A tap counts only if there was no drag, a card was pressed, and the up lands on that
		// same card, so a down on card 1 with an up on card 2 reports nothing. The pressed card is
		// already cleared at this point, so the highlight goes away either way.
		if (drag || card < 0 || !isVisible() || cardAt(x, y) != card) {
			return drag;
		}
		if (listener != null) {
			listener.onClickSelectIndex(card);
		}
		return true;
	}
}
