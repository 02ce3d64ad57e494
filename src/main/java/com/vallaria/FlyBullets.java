package com.vallaria;

import android.graphics.Canvas;

import com.vallaria.animation.QSprite;

/**
 * Projectile (arrow) flying from a shooter to its target in the battle. It leaves the shooter's
 * front edge at mid-height and flies to the target's centre in a straight line, raised into a
 * parabola when it has a height, a fixed number of pixels (8 without a speed) each update.
 */
public class FlyBullets {

	private final byte face;
	private float sx;
	private float sy;
	private float ex;
	private float ey;
	/** Length of the straight path, and how much of it is flown. */
	private float distance;
	private float travelled;
	private int height;
	private int speed;
	private int pngX;
	private int pngY;
	private QSprite sprite;

	/** @param face 1 shoots to the right, 0 to the left */
	public FlyBullets(GameView gv, byte face) {
		this.face = face;
	}

	/** Pixel top-left corners and sizes of the shooter's and the target's cells. */
	public void setBeginEndXY(int sx, int sy, int ex, int ey, int sw, int sh, int ew, int eh, boolean h) {
		this.sx = face == 1 ? sx + sw : sx;
		this.sy = sy + sh / 2f;
		this.ex = ex + ew / 2f;
		this.ey = ey + eh / 2f;
		distance = (float) Math.hypot(this.ex - this.sx, this.ey - this.sy);
	}

	/** The angle is not used; (pngX, pngY) moves the drawn sprite. */
	public void setBullet(String anu, String png, int height, int speed, int angle, int pngX, int pngY) {
		sprite = ResourcesPool.CreatQsprite(0, anu, new String[] { png }, GameView.PATH_SOLIDER);
		sprite.setAnimation(0);
		this.height = height;
		this.speed = speed > 0 ? speed : 8;
		this.pngX = pngX;
		this.pngY = pngY;
	}

	/** Flies one step; false once the bullet has arrived. */
	public boolean update() {
		travelled += speed;
		sprite.update();
		return travelled < distance;
	}

	public void draw(Canvas canvas) {
		float t = distance > 0 ? Math.min(1, travelled / distance) : 1;
		float x = sx + (ex - sx) * t;
		float y = sy + (ey - sy) * t - 4 * height * t * (1 - t);
		sprite.drawAnimation(canvas, x + pngX, y + pngY);
	}
}
