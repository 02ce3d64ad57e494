package com.vallaria;

import android.graphics.Canvas;

/**
 * Floating number shown for a resource change or a combat hit.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class FightValue {

	public FightValue(byte type, byte state, int value) {
	}

	public FightValue(byte state, int changeHP) {
	}

	public int getType() {
		return 0;
	}

	public void paint(Canvas canvas, float x, int y) {
	}

	public boolean update() {
		return false;
	}

	public int getWallY() {
		return 0;
	}

	public void setWallY(int wallY) {
	}
}
