package com.vallaria;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A number that rises and fades for about a second and a half: a change of a resource in the city
 * (type 1 to 6: wood, silver, curppl, ppl, coin, cash; state 11 a gain, 13 a loss) or a hit in a
 * fight.
 */
public class FightValue {

	private static final int LIFE = 30;
	private static final byte GAIN = 11;

	private final int type;
	private final byte state;
	private final int value;
	private int age;
	private int wallY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FightValue(byte type, byte state, int value) {
		this.type = type;
		this.state = state;
		this.value = value;
		paint.setTextSize(20);
		paint.setFakeBoldText(true);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
	}

	/** A hit of changeHP in a fight. */
	public FightValue(byte state, int changeHP) {
		this((byte) 0, state, changeHP);
	}

	public int getType() {
		return type;
	}

	/** Ages the number by a frame; false once it is gone. */
	public boolean update() {
		return ++age < LIFE;
	}

	public void paint(Canvas canvas, float x, int y) {
		paint.setColor(state == GAIN ? 0xff40ff40 : 0xffff4040);
		paint.setAlpha(age < LIFE * 2 / 3 ? 255 : 255 * 3 * (LIFE - age) / LIFE);
		canvas.drawText((state == GAIN ? "+" : "-") + value, x, y - age, paint);
	}

	/** The row of the attacker, for a number shown on a wall. */
	public void setWallY(int wallY) {
		this.wallY = wallY;
	}

	public int getWallY() {
		return wallY;
	}
}
