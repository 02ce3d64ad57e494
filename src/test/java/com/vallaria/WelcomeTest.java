/*
 * Starts the game through a fresh Host for each test and checks the logo, the intro menu and the
 * welcome screen. It samples pixel colours at fixed points and reads GameView, Sound and
 * VariableUtil fields after taps. host.welcome brings the game to the welcome screen, where
 * welcomeState is 0; the intro menu has welcomeState 1.
 */
package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallaria.constant.VariableUtil;
import com.vallaria.game.tool.Sound;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1, 2, 9, 10 and 70 (on the welcome screen): the start as a user sees it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest {

	/**
	 * Colours that host.shows compares with single pixels, each at a fixed point on one screen.
	 */
	static final int LOGO_BLUE = 0xff1f4e8c, MENU_BUTTON = 0xffe8c77a, START_ORANGE = 0xffe07b00;
	static final int ITEM_ON = 0xff2e9e44, ITEM_OFF = 0xff7a7a7a, TOGGLE_HIDDEN = 0xff1d6fb5;

	Host host;

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void end() {
		host.close();
	}

	@Test
	public void startShowsLogoThenIntroMenu() {
		host.waitTicks(10);
		assertTrue(host.shows(LOGO_BLUE, 400, 200));
		// The wait for land is the longest here, 400, against 30 for the menu button that follows.
		assertTrue(host.until(() -> GameView.getGv().land != null, 400));
		assertTrue(host.until(() -> host.shows(MENU_BUTTON, 350, 323), 30));
		assertEquals(1, GameView.getGv().welcomeState);
	}

	@Test
	public void introMenuLeadsToWelcomeScreenWithStartButtonAndVersion() {
		host.welcome();
		assertEquals(0, GameView.getGv().welcomeState);
		assertTrue(host.shows(START_ORANGE, 600, 410));
		android.graphics.Bitmap screen = host.shot();
		int red = 0;
		// The version text is found by colour: of the 170 by 26 = 4420 pixels from x 400 to 569
		// and y 440 to 465, more than 100 must have red above 180 and green below 80.
		for (int x = 400; x < 570; x++) {
			for (int y = 440; y < 466; y++) {
				int c = screen.getPixel(x, y);
				if ((c >> 16 & 0xff) > 180 && (c >> 8 & 0xff) < 80) {
					red++;
				}
			}
		}
		assertTrue("version text drawn in red", red > 100);
	}

	@Test
	public void welcomeBarTogglesMusicAndStory() {
		host.welcome();
		// The first tap on the bar's left item shows TOGGLE_HIDDEN at 20,420; the second shows the
		// items with ITEM_OFF at 100,420.
		host.tap(40, 443);
		assertTrue(host.until(() -> host.shows(TOGGLE_HIDDEN, 20, 420), 30));
		host.tap(40, 443);
		assertTrue(host.until(() -> host.shows(ITEM_OFF, 100, 420), 30));
		// The music item turns on both the flag and the player, and the next tap turns both off.
		host.tap(120, 441);
		assertTrue(GameView.soundStatus);
		assertTrue(Sound.getInstence().isPlaying());
		assertTrue(host.shows(ITEM_ON, 100, 420));
		host.tap(120, 441);
		assertFalse(GameView.soundStatus);
		assertFalse(Sound.getInstence().isPlaying());
		assertTrue(host.shows(ITEM_ON, 170, 420));
		// The story item, shown on at 170,420 until now, turns off.
		host.tap(192, 441);
		assertTrue(host.shows(ITEM_OFF, 170, 420));
	}

	@Test
	public void tenthCornerTapTurnsTheLogOnAndEleventhOff() {
		host.welcome();
		// Nine taps leave the log off; the tenth turns it on and the eleventh off again.
		for (int i = 0; i < 9; i++) {
			host.tap(760, 30);
		}
		assertFalse(VariableUtil.BLN_SHOW_LOG);
		host.tap(760, 30);
		assertTrue(VariableUtil.BLN_SHOW_LOG);
		host.tap(760, 30);
		assertFalse(VariableUtil.BLN_SHOW_LOG);
	}

	@Test
	public void backKeyOnWelcomeAsksAndOkEndsTheGame() {
		host.welcome();
		host.back();
		assertTrue(host.until(() -> host.shows(0xfff3e3c0, 300, 250), 20));
		host.tap(400, 312);
		// OK on the exit dialog finishes the game's activity.
		assertTrue(host.until(() -> host.game.get().isFinishing(), 10));
	}
}
