package com.vallaria;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.tool.Common;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * Scrollable list of buttons built from ItemsMenu entries, the hero chooser of the battle preparation.
 * The list area (x, y, w, h) lies in a panel 8 px wider on each side with a 56 px title strip
 * above it, holding the title and a close box. Each entry is a 60 px row with its icon, name and
 * level; a drag scrolls the rows, a tap on one reports its index, a tap on the close box
 * cloeButton.
 */
public class GuiButtonList {

	public static final int heroList = 0;
	public static final int cloeButton = -1;

	private static final int ROW_HEIGHT = 60;
	private static final int CLOSE_SIZE = 30;

	private final ItemsMenu[] items;
	private final int x;
	private final int y;
	private final int w;
	private final int h;
	private int scroll;
	private boolean canMove;
	private float downX;
	private float downY;
	private int downScroll;
	private OnClickCustomListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GuiButtonList(ItemsMenu[] items, int x, int y, int w, int h, int contentW, int contentH, int style) {
		this.items = items;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		for (ItemsMenu item : items) {
			item.initResItemsFriends();
		}
	}

	public void updata() {
	}

	public void draw(Canvas canvas) {
		RectF panel = new RectF(x - 8, y - 56, x + w + 8, y + h);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFF3E3C0);
		canvas.drawRoundRect(panel, 10, 10, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xFF5D4037);
		canvas.drawRoundRect(panel, 10, 10, paint);
		DrawBase.drawText(canvas, "选择英雄", panel.centerX(), y - 28, 24, 0xFF5D4037, 3);
		// Close box: a white X on dark red.
		float cx = closeX();
		float cy = closeY();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF8B1A1A);
		canvas.drawRect(cx, cy, cx + CLOSE_SIZE, cy + CLOSE_SIZE, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawLine(cx + 8, cy + 8, cx + CLOSE_SIZE - 8, cy + CLOSE_SIZE - 8, paint);
		canvas.drawLine(cx + CLOSE_SIZE - 8, cy + 8, cx + 8, cy + CLOSE_SIZE - 8, paint);

		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		for (int i = 0; i < items.length; i++) {
			int ry = y + i * ROW_HEIGHT - scroll;
			if (ry + ROW_HEIGHT < y || ry > y + h) {
				continue;
			}
			paint.setColor(0xFFE6D2A8);
			canvas.drawRoundRect(new RectF(x, ry + 2, x + w, ry + ROW_HEIGHT - 2), 6, 6, paint);
			if (items[i].imgTitleIcon != null) {
				canvas.drawBitmap(items[i].imgTitleIcon, null, new RectF(x + 6, ry + 6, x + 54, ry + 54), null);
			}
			DrawBase.drawText(canvas, items[i].titleName, x + 62, ry + 8, 20, 0xFF3E2723, GameView.LT);
			DrawBase.drawText(canvas, "Lv." + items[i].level, x + 62, ry + 34, 16, 0xFF5D4037, GameView.LT);
		}
		canvas.restore();
	}

	public void onTouchEventDown(MotionEvent event, float x, float y) {
		downX = x;
		downY = y;
		downScroll = scroll;
	}

	/** A drag scrolls the rows, within their extent. */
	public void onTouchEventMove(MotionEvent event, float x, float y) {
		if (canMove) {
			int most = Math.max(0, items.length * ROW_HEIGHT - h);
			scroll = (int) Math.max(0, Math.min(most, downScroll - (y - downY)));
		}
	}

	/** A tap (not a drag) on the close box or on a row tells the listener. */
	public void onTouchEventUp(MotionEvent event, float x, float y) {
		if (listener == null || Common.fDisTwoPoints(downX, downY, x, y) >= 10) {
			return;
		}
		if (Common.IsPointerDown(x, y, closeX(), closeY(), CLOSE_SIZE, CLOSE_SIZE)) {
			listener.onClickCustom(cloeButton);
		} else if (Common.IsPointerDown(x, y, this.x, this.y, w, h)) {
			int index = (int) (y - this.y + scroll) / ROW_HEIGHT;
			if (index < items.length) {
				listener.onClickCustom(index);
			}
		}
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public void setOnClickListener(OnClickCustomListener listener) {
		this.listener = listener;
	}

	/** The close box's corner: 8 px inside the panel's top-right corner. */
	private int closeX() {
		return x + w - CLOSE_SIZE;
	}

	private int closeY() {
		return y - 56 + 8;
	}
}
