package com.vallaria.game.tool;

import android.graphics.Paint;
import android.graphics.RectF;

import com.vallaria.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the screens: geometry, text and the background music.
 */
public class Common {

	/** Splits text at every separator, keeping empty parts: "a//b" gives "a", "", "b". */
	public static String[] parseStringBySeparator(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/** Seconds as a countdown, "mm:ss", or "hh:mm:ss" from one hour on. */
	public static String timeIntFormatString(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int hours = seconds / 3600;
		String text = strFormat(seconds / 60 % 60, 2) + ":" + strFormat(seconds % 60, 2);
		return hours > 0 ? strFormat(hours, 2) + ":" + text : text;
	}

	/** Zero-pads a number to the given count of digits: (5, 2) gives "05". */
	public static String strFormat(int value, int digits) {
		StringBuilder text = new StringBuilder(String.valueOf(value));
		while (text.length() < digits) {
			text.insert(0, '0');
		}
		return text.toString();
	}

	public static float fDisTwoPoints(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/** True when (px, py) lies in the rectangle at (x, y) of size w x h. */
	public static boolean IsPointerDown(float px, float py, float x, float y, float w, float h) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/** The rectangle at (x, y) of size w x h. */
	public static RectF initRectF(int x, int y, int w, int h) {
		return new RectF(x, y, x + w, y + h);
	}

	/** The text cut to fit maxWidth pixels at the given text size, ending in ".." when cut. */
	public static String getTextL(String text, int maxWidth, int textSize) {
		if (text == null) {
			return "";
		}
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		if (paint.measureText(text) <= maxWidth) {
			return text;
		}
		int end = text.length();
		while (end > 0 && paint.measureText(text.substring(0, end) + "..") > maxWidth) {
			end--;
		}
		return text.substring(0, end) + "..";
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** True when the text holds a character outside ASCII. */
	public static boolean isUnicodeExist(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 127) {
				return true;
			}
		}
		return false;
	}

	/** Plays music/fileName from the assets, looping; the Sound instance is made when missing. */
	public static void playMusic(String fileName) {
		sound().play(fileName);
	}

	/** Plays a raw resource, looping. */
	public static void playMusic(int resid) {
		sound().play(resid);
	}

	public static void pauseMusic() {
		if (Sound.getInstence() != null) {
			Sound.getInstence().pause();
		}
	}

	public static void resumeMusic() {
		if (Sound.getInstence() != null) {
			Sound.getInstence().resume();
		}
	}

	private static Sound sound() {
		if (Sound.getInstence() == null) {
			new Sound(GameActivity.getInstance());
		}
		return Sound.getInstence();
	}
}
