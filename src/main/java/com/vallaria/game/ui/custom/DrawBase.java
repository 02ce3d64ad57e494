package com.vallaria.game.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing helpers of the windows. The text size is shared state: drawText and setTextSize set it,
 * getHeight and stringWidth measure with it. Text is placed by the anchor's point, as in J2ME
 * graphics: horizontally LEFT 4 (first), HCENTER 1 or RIGHT 8, vertically BOTTOM 32 (first),
 * VCENTER 2 or else TOP; so 5 and 20 are the top-left corner, 3 the centre.
 */
public final class DrawBase {

	private static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static Bitmap[] digits;

	public static void setTextSize(int size) {
		textPaint.setTextSize(size);
	}

	/** Height of one line at the current text size. */
	public static int getHeight() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static int stringWidth(String text) {
		return (int) textPaint.measureText(text);
	}

	public static void drawText(Canvas canvas, String text, float x, float y, int size, int color, int anchor) {
		if (text == null) {
			return;
		}
		setTextSize(size);
		textPaint.setColor(color);
		if ((anchor & 4) == 0) {
			x -= (anchor & 1) != 0 ? stringWidth(text) / 2f : (anchor & 8) != 0 ? stringWidth(text) : 0;
		}
		y -= (anchor & 32) != 0 ? getHeight() : (anchor & 2) != 0 ? getHeight() / 2f : 0;
		canvas.drawText(text, x, y - textPaint.getFontMetrics().ascent, textPaint);
	}

	public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int anchor) {
		GameView.drawBitmap(canvas, bitmap, x, y, anchor);
	}

	/**
	 * Draws a number with the digit images ui_menu/num0 to num9, from (x, y) rightwards; the paint
	 * may be null.
	 */
	public static void drawBitmapNumber(Canvas canvas, int number, float x, float y, Paint paint) {
		String text = String.valueOf(number);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			Bitmap digit = c >= '0' && c <= '9' ? digit(c - '0') : null;
			if (digit != null) {
				canvas.drawBitmap(digit, x, y, paint);
				x += digit.getWidth();
			}
		}
	}

	/** Width of one digit image. */
	public static int getBitmapNumberOneWidth() {
		Bitmap digit = digit(0);
		return digit == null ? 0 : digit.getWidth();
	}

	private static Bitmap digit(int n) {
		if (digits == null) {
			digits = new Bitmap[10];
			for (int i = 0; i < 10; i++) {
				digits[i] = ResourcesPool.CreatBitmap("num" + i, "ui_menu", true);
			}
		}
		return digits[n];
	}

	/** Splits text into lines no wider than maxWidth at this size; "\n" also breaks a line. */
	public static String[] wenZi(String text, int maxWidth, int textSize) {
		setTextSize(textSize);
		List<String> lines = new ArrayList<String>();
		for (String part : text.split("\n", -1)) {
			int start = 0;
			while (start < part.length()) {
				int end = start + 1;
				while (end < part.length() && stringWidth(part.substring(start, end + 1)) <= maxWidth) {
					end++;
				}
				lines.add(part.substring(start, end));
				start = end;
			}
			if (part.length() == 0) {
				lines.add("");
			}
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * A framed box: colors are the fill, the inner fill (3 px in), the outer frame, the inner
	 * frame and the shadow under it. Without fill only the frames are drawn.
	 */
	public static void drawBox(Canvas canvas, Rect rect, int[] colors, boolean fill) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colors[4]);
		canvas.drawRect(rect.left + 3, rect.top + 3, rect.right + 3, rect.bottom + 3, paint);
		if (fill) {
			paint.setColor(colors[0]);
			canvas.drawRect(rect, paint);
			paint.setColor(colors[1]);
			canvas.drawRect(rect.left + 3, rect.top + 3, rect.right - 3, rect.bottom - 3, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(colors[2]);
		canvas.drawRect(rect, paint);
		paint.setColor(colors[3]);
		canvas.drawRect(rect.left + 3, rect.top + 3, rect.right - 3, rect.bottom - 3, paint);
	}

	/** Fills the rectangle with a colour; its alpha lets what lies below show through. */
	public static void drawRgbRect(Canvas canvas, Rect rect, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(rect, paint);
	}

	/** Text wrapped to the box at (x, y) of size w x h; lines past its bottom are left out. */
	public static void drawTextWordMove(Canvas canvas, String text, int x, int y, int w, int h, int color,
			int textSize, int anchor) {
		String[] lines = wenZi(text, w, textSize);
		int lineHeight = getHeight();
		for (int i = 0; i < lines.length && (i + 1) * lineHeight <= h; i++) {
			drawText(canvas, lines[i], x, y + i * lineHeight, textSize, color, anchor);
		}
	}
}
