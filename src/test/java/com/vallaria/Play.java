/*
 * Replays a script of screen steps against a running game. The "play" system property is split at
 * semicolons, and the first word of each step picks a Host call, with the rest as its arguments.
 * Without the property it only waits 200. An unknown word stops the run with an exception.
 */
package com.vallaria;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game under Robolectric and follows the steps in the "play" property, e.g.
 * "wait 40; tap 400 240; type alice; key back; shot city". Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		Host host = new Host();
		try {
			for (String step : System.getProperty("play", "wait 200").split(";")) {
				// The limit of two keeps the rest of the step whole, so "type alice bob" types
				// "alice bob", while a holds the same rest split into words.
				String[] w = step.trim().split("\\s+", 2);
				String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
				System.out.println("play> " + step.trim());
				switch (w[0]) {
				case "wait":
					host.waitTicks(Integer.parseInt(a[0]));
					break;
				case "tap":
					host.tap(f(a[0]), f(a[1]));
					break;
				case "drag":
					host.drag(f(a[0]), f(a[1]), f(a[2]), f(a[3]));
					break;
				case "pinch":
					host.pinch(f(a[0]), f(a[1]), f(a[2]), f(a[3]));
					break;
				// Any words after "key" are ignored; it always presses back.
				case "key":
					host.back();
					break;
				case "type":
					host.type(w[1]);
					break;
				case "shot":
					// mkdirs creates target/play on the first shot; the step "shot city" writes
					// target/play/city.png.
					File file = new File("target/play/" + a[0] + ".png");
					file.getParentFile().mkdirs();
					try (FileOutputStream out = new FileOutputStream(file)) {
						host.shot().compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					System.out.println("play> wrote " + file);
					break;
				default:
					// A blank step, such as the middle of "wait 5;;tap 1 2", trims to an empty
					// word and is skipped.
					if (w[0].length() > 0) {
						throw new IllegalArgumentException("unknown step: " + step);
					}
				}
			}
		} finally {
			// The Host is closed even when a step throws.
			host.close();
		}
	}

	/**
	 * A word that is not a number throws NumberFormatException and ends the run.
	 */
	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
