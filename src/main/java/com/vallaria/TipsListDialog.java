package com.vallaria;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.game.ui.custom.DrawBase;

import java.util.List;

/**
 * The list style of TipsDialog: each tip's title and text one under another in a box over the
 * dimmed screen. A drag scrolls the list; a tap closes the dialog.
 */
public class TipsListDialog {

	private static final Rect BOX = new Rect(150, 50, 650, 430);

	private final TipsDialog owner;
	private final List<String> tips;
	private int scroll;
	private int contentHeight;
	private float downY;
	private int downScroll;
	private boolean moved;

	public TipsListDialog(TipsDialog owner, List<String> tipInfoList) {
		this.owner = owner;
		tips = tipInfoList;
	}

	public void draw(Canvas canvas) {
		DrawBase.drawRgbRect(canvas, new Rect(0, 0, GameView.SCREEN_WIDTH_BASE, GameView.SCREEN_HEIGHT_BASE), 0x80000000);
		DrawBase.drawBox(canvas, BOX, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
		canvas.save();
		canvas.clipRect(BOX.left + 4, BOX.top + 4, BOX.right - 4, BOX.bottom - 4);
		int y = BOX.top + 15 - scroll;
		for (int i = 0; tips != null && i < tips.size(); i++) {
			String[] tip = tips.get(i).split(",");
			DrawBase.drawText(canvas, tip[0], BOX.left + 20, y, 22, 0xff8b2500, GameView.LT);
			y += DrawBase.getHeight() + 4;
			for (String line : DrawBase.wenZi(tip.length > 1 ? tip[1] : "", BOX.width() - 40, 18)) {
				DrawBase.drawText(canvas, line, BOX.left + 20, y, 18, 0xff000000, GameView.LT);
				y += DrawBase.getHeight();
			}
			y += 12;
		}
		canvas.restore();
		contentHeight = y + scroll - BOX.top;
	}

	public void updata() {
	}

	public void onTouchEventDown(MotionEvent event, float x, float y) {
		downY = y;
		downScroll = scroll;
		moved = false;
	}

	public void onTouchEventMove(MotionEvent event, float x, float y) {
		if (moved || Math.abs(y - downY) >= 10) {
			moved = true;
			int most = Math.max(0, contentHeight - BOX.height());
			scroll = (int) Math.max(0, Math.min(most, downScroll - (y - downY)));
		}
	}

	/** A tap, not the end of a drag, closes the dialog and returns true. */
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (moved) {
			return false;
		}
		owner.close();
		return true;
	}
}
