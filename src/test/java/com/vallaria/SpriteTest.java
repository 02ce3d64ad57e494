/*
 * Checks QSprite's end-of-animation rule on hand-built frame data and ResourcesPool's loading of
 * animation files. updatesUntilDone counts calls to update until isPlayDone turns true, so each
 * loop setting is read as a number of updates.
 */
package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.vallaria.animation.QSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The sprite rules the screens rest on: how animations end or loop, and how they are loaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

	/**
	 * One animation of three identical frames and a single null bitmap, enough for update and
	 * isPlayDone without drawing.
	 */
	private static QSprite threeFrames() {
		int[] f = { 0, QSprite.CENTRED, 0 };
		return new QSprite(new int[][][] { { f, f, f } }, new Bitmap[] { null });
	}

	/**
	 * Returns the 1-based count of updates after which the sprite is done, or -1 if it is still
	 * playing after max.
	 */
	private static int updatesUntilDone(QSprite sprite, int max) {
		for (int i = 1; i <= max; i++) {
			sprite.update();
			if (sprite.isPlayDone()) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void loopCountDecidesWhenAnAnimationEnds() {
		QSprite once = threeFrames();
		once.setAnimation(0);
		once.setLoopOffset(0);
		// Loop offset 0 plays the three frames once: done after 3 updates.
		assertEquals(3, updatesUntilDone(once, 20));

		QSprite twice = threeFrames();
		// Set before setAnimation here and after it above, so both orders must take effect; offset
		// 2 gives two passes, 6 updates.
		twice.setLoopOffset(2);
		twice.setAnimation(0);
		assertEquals(6, updatesUntilDone(twice, 20));

		QSprite forever = threeFrames();
		forever.setAnimation(0);
		// With no loop offset set, the animation does not end on its own within 20 updates;
		// notifyEndOfAnimation ends it.
		assertEquals(-1, updatesUntilDone(forever, 20));
		forever.notifyEndOfAnimation();
		assertTrue(forever.isPlayDone());
	}

	@Test
	public void animationFileGivesFramesAndAMissingOneGivesNoData() {
		// The loading checks run while a Host is open, and it is closed in finally even when an
		// assertion fails.
		Host host = new Host();
		try {
			QSprite cloud = ResourcesPool.CreatQsprite(0, "cloat", new String[] { "cloat" }, "logobg");
			int[][][] data = (int[][][]) cloud.getData();
			assertNotNull(data);
			// The cloat file yields two animations, the first with ten frames, and its first
			// frame's second value is -520.
			assertEquals(2, data.length);
			assertEquals(10, data[0].length);
			assertEquals(-520, data[0][0][1]);
			QSprite missing = ResourcesPool.CreatQsprite(0, "nosuch", new String[] { "nosuch" }, "logobg");
			// A missing file gives null data; update then neither throws nor ends the animation.
			assertNull(missing.getData());
			missing.setAnimation(0);
			missing.update();
			assertFalse(missing.isPlayDone());
		} finally {
			host.close();
		}
	}
}
