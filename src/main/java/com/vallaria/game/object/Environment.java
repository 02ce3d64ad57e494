package com.vallaria.game.object;

import android.graphics.Canvas;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;

import java.util.Random;

/**
 * The city's ambience: a few birds (ui_menu/bird) crossing the sky over the buildings, drawn on
 * the city's animation layer in screen coordinates.
 */
public class Environment {

	private final QSprite bird = ResourcesPool.CreatQsprite(0, "bird", new String[] { "bird" }, "ui_menu");
	/** x, y and speed of each bird. */
	private final float[][] birds = new float[3][3];
	private final Random random = new Random();

	public Environment() {
		bird.setAnimation(0);
		for (int i = 0; i < birds.length; i++) {
			fly(i, random.nextInt(GameView.SCREEN_WIDTH));
		}
	}

	private void fly(int i, float x) {
		birds[i][0] = x;
		birds[i][1] = 30 + random.nextInt(GameView.SCREEN_HEIGHT / 2);
		birds[i][2] = 4 + random.nextInt(6);
	}

	/** Moves each bird on; one that has left the screen comes back from its left edge. */
	public void updateEnvironment() {
		bird.update();
		for (int i = 0; i < birds.length; i++) {
			birds[i][0] += birds[i][2];
			if (birds[i][0] > GameView.SCREEN_WIDTH + 30) {
				fly(i, -30);
			}
		}
	}

	public void drawEnvironment(Canvas canvas) {
		for (float[] b : birds) {
			bird.drawAnimation(canvas, b[0], b[1]);
		}
	}
}
