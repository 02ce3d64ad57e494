/*
 * Holds one shared title Paint, bold and anti-aliased at 26 px, built once when the class loads.
 */
package com.vallaria.game.ui.istyle;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The fonts of the game.
 */
public class FontStyle {

	private static final FontStyle instance = new FontStyle();

	private final Paint themeTextFont = new Paint(Paint.ANTI_ALIAS_FLAG);

	private FontStyle() {
		themeTextFont.setTextSize(26);
		themeTextFont.setColor(0xffffe08a);
		themeTextFont.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public static FontStyle getInstance() {
		return instance;
	}

	/** The font of the panels' titles. */
	public Paint getThemeTextFont() {
		// Every caller gets this same Paint object, so a change one caller makes to it shows in
		// all later titles.
		return themeTextFont;
	}
}
