package com.vallaria.game.object;

import android.graphics.Canvas;

/**
 * Ambient effects layer drawn over the city.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class Environment {

	public void updateEnvironment() {
	}

	public void drawEnvironment(Canvas canvas) {
	}
}
