package com.vallaria;

import java.util.TimerTask;

/**
 * The game loop: GameView schedules it every 50 ms, and each run is one tick of logic and
 * drawing.
 */
public class GameTimer extends TimerTask {

	/** Milliseconds between the starts of the last two ticks. */
	public static long eachFrameTime;

	/** Milliseconds the last tick took. */
	public static long lEachFrameTime;

	private final GameView gv;
	private long lastStart;

	public GameTimer(GameView gv) {
		this.gv = gv;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		if (lastStart != 0) {
			eachFrameTime = start - lastStart;
		}
		lastStart = start;
		gv.ticking();
		lEachFrameTime = System.currentTimeMillis() - start;
	}
}
