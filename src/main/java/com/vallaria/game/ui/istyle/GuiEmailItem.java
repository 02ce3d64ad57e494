/*
 * Draws mails as 62 px rows in a vertically scrolled list clipped to the eye rect, where the
 * scroll offset py puts row i at py + 62i. A touch-up that the base class doesn't count as a drag
 * and that lands inside the view picks the row under it. That row is highlighted on later draws,
 * and its index goes to the listener.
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
 * Scrolling list of mails: a row each with its icon (prop), title, sender (info) and date
 * (describe). A tap on a row chooses it and tells the listener; a drag scrolls the list.
 */
public class GuiEmailItem extends CustomUIForMove {

	private static final int ROW = 62;
	private ItemsMenu[] items = new ItemsMenu[0];
	private GuiFriendItemListener listener;
	private int selected = -1;

	public GuiEmailItem() {
		setDirXY(1);
	}

	public void setLocationXY(RectF rect) {
		setLocationXY(rect.left, rect.top);
	}

	public void setEyeRect(RectF rect) {
		setEyeRect((int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
	}

	public void setItemsMenuArray(ItemsMenu[] items) {
		this.items = items == null ? new ItemsMenu[0] : items;
		// The content height is one row per mail, so 10 mails give 620 px. The width comes from
		// eyeRect, so the eye rect must be set before the items.
		setMyRect(0, 0, (int) eyeRect.width(), this.items.length * ROW, true);
	}

	public void addOnClickSelectIndexListener(GuiFriendItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!isFocus()) {
			return;
		}
		canvas.save();
		canvas.clipRect(eyeRect);
		for (int i = 0; i < items.length; i++) {
			ItemsMenu item = items[i];
			// Each box is inset 4 px from its row, which leaves an 8 px gap between boxes, and 10
			// px from the view's sides.
			Rect r = new Rect((int) eyeRect.left + 10, py + i * ROW + 4, (int) eyeRect.right - 10, py + (i + 1) * ROW - 4);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, i == selected ? 0xfffff2b0 : 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f,
					0x60000000 }, true);
			Bitmap icon = item.titleIcon == null ? null : ResourcesPool.CreatBitmap(item.titleIcon, "prop");
			if (icon != null) {
				canvas.drawBitmap(icon, r.left + 8, r.centerY() - icon.getHeight() / 2f, null);
			}
			DrawBase.drawText(canvas, item.titleName, r.left + 60, r.centerY(), 22, 0xff8b2500, 6);
			DrawBase.drawText(canvas, (item.info == null ? "" : item.info + "  ") + (item.describe == null ? "" : item.describe),
					r.right - 15, r.centerY(), 18, 0xff000000, 10);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		boolean drag = super.onTouchEventUp(event, x, y);
		// For example, py 100 and y 230 give (230 - 100) / 62 = 2, which is the third row.
		int i = (int) ((y - py) / ROW);
		if (!drag && isFocus() && eyeRect.contains(x, y) && i >= 0 && i < items.length) {
			selected = i;
			if (listener != null) {
				listener.onClickSelectIndex(i);
			}
			return true;
		}
		// A drag, or a tap on no row, returns the base class's answer.
		return drag;
	}
}
