package com.vallaria;

import android.graphics.Canvas;

/**
 * Projectile (arrow) flying from a shooter to its target in the battle.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class FlyBullets {

	public FlyBullets(GameView gv, byte face) {
	}

	public void setBeginEndXY(int sx, int sy, int ex, int ey, int sw, int sh, int ew, int eh, boolean h) {
	}

	public void setBullet(String anu, String png, int height, int speed, int angle, int pngX, int pngY) {
	}

	public boolean update() {
		return false;
	}

	public void draw(Canvas canvas) {
	}
}
