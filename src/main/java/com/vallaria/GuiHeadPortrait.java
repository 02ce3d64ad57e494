package com.vallaria;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.vallaria.game.ui.custom.DrawBase;

/**
 * Portrait and wall-HP banner of one side in the battle: a 250x56 translucent box with the name,
 * the level and an HP bar in the side's colour. Side 0 hangs from its top-left corner, side 1
 * from its top-right corner and fills its bar from the right.
 */
public class GuiHeadPortrait {

	private static final int W = 250;
	private static final int H = 56;

	private final int side;
	private final int color;
	private String name = "";
	private String level;
	private int curHp;
	private int maxHp;
	/** The box's top-left corner. */
	private int x;
	private int y;
	private final Paint paint = new Paint();

	public GuiHeadPortrait(int side, int color) {
		this.side = side;
		this.color = color;
	}

	public void draw(Canvas canvas) {
		paint.setColor(0x99000000);
		canvas.drawRect(x, y, x + W, y + H, paint);
		DrawBase.drawText(canvas, name, x + 8, y + 5, 18, 0xFFFFFFFF, GameView.LT);
		if (level != null) {
			DrawBase.drawText(canvas, "Lv." + level, x + W - 8, y + 5, 16, 0xFFFFFFFF, GameView.RT);
		}
		if (maxHp > 0) {
			paint.setColor(0xFF333333);
			canvas.drawRect(x + 8, y + 30, x + W - 8, y + 50, paint);
			int fill = (W - 16) * curHp / maxHp;
			int left = side == 0 ? x + 8 : x + W - 8 - fill;
			paint.setColor(color);
			canvas.drawRect(left, y + 30, left + fill, y + 50, paint);
			DrawBase.drawText(canvas, curHp + "/" + maxHp, x + W / 2f, y + 40, 14, 0xFFFFFFFF, 3);
		}
	}

	/** The wall's HP, kept within 0 and the maximum. */
	public void setCurValue(int value) {
		curHp = Math.max(0, maxHp > 0 ? Math.min(value, maxHp) : value);
	}

	/** "name_level_icon_curHp_maxHp"; a title without the HP shows no bar. */
	public void setTitleValue(String title) {
		String[] f = title.split("_");
		name = f[0];
		level = f.length > 1 ? f[1] : null;
		if (f.length > 4) {
			maxHp = Integer.parseInt(f[4]);
			setCurValue(Integer.parseInt(f[3]));
		}
	}

	/** Side 0's top-left corner, or side 1's top-right corner. */
	public void setLocationXY(int x, int y) {
		this.x = side == 0 ? x : x - W;
		this.y = y;
	}
}
