package com.vallaria.game.tool;

/**
 * A point in the 800x480 base space.
 */
public class Vec2 {
	public float x;
	public float y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
