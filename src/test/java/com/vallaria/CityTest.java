/*
 * Drives the signed-in game as a user would, through the fixture's Host and the in-process server.
 * Each test taps, drags, types or pushes a server line, then waits on the game's own ticks with
 * host.until. It then checks GameView's fields, pixel colours of the rendered screen and the
 * command lines the server logged as "account: command". Because waits count game ticks, a slow
 * machine stretches them rather than failing them.
 */
package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.commplatform.PlatformLogin;

import gameserver.GameServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 3, 13-15 and 67-72: signed in on the stand-in server, in the own city. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityTest extends GameFixture {

	/**
	 * Colours sampled with host.shows and host.count, which accept each channel within 8.
	 * MENU_COMBAT at (20, 220) tells whether the menu bar is on screen, and HEAD_ICON at (45, 45)
	 * whether the fetched head image is drawn.
	 */
	static final int MENU_COMBAT = 0xffc0392b, HEAD_ICON = 0xff7d3c98;

	@Before
	public void start() {
		// JUnit 4 runs the superclass's @Before first, so this sets the server GameFixture has
		// just started, before any test signs in.
		server.produceSecs = 2;
	}

	@Test
	public void platformSignInShowsTheOwnCityFromTheServer() {
		host.welcome();
		// Switches the intro story off, as Host.signIn does, so the start button leads straight to
		// the platform's sign-in activity.
		host.tap(192, 441);
		host.tap(680, 430);
		host.waitTicks(3);
		assertTrue(host.top() instanceof PlatformLogin);
		host.type("dora");
		// The city counts as loaded once its four building sprites exist; until gives up after 100
		// game ticks.
		assertTrue(host.until(() -> gv.cstate == 1 && gv.b_sprite.size() == 4, 100));
		assertTrue(host.until(() -> GameView.cityName.equals("dora") && GameView.wood == 1000, 20));
		assertEquals(50, GameView.cash);
		assertTrue(host.until(() -> host.shows(MENU_COMBAT, 20, 220), 20));
		// The 24 by 24 box holds 576 pixels, so more than 100 in the wood colour means the icon is
		// drawn, not a stray pixel.
		assertTrue("wood icon in the resource bar", host.count(0xff8b5a2b, 282, 24, 306, 48) > 100);
	}

	@Test
	public void finishedProductShowsABubbleAndCollectingItFliesUpTheWood() {
		assertTrue(host.signIn("eve"));
		assertTrue(host.until(() -> gv.b_sprite_status_data.get(0)[4] == 0, 100));
		// The client counts whole seconds down on its own ticks, up to one ahead of the server.
		host.waitTicks(25);
		float[] map = gv.getMapXY();
		// Tile (11, 4) plus the map's offset gives the farm's screen point, the same sum
		// GameFixture.centre makes.
		float[] farm = GameView.getMapTile2MapPixel(11, 4);
		float x = map[0] + farm[0], y = map[1] + farm[1];
		// The box is 100 wide and 70 high, from 140 to 70 pixels above the farm; more than 1000 of
		// its 7000 pixels must show the bubble's colour.
		assertTrue("bubble", host.until(() -> host.count(0xfffdfdf5, (int) x - 50, (int) y - 140, (int) x + 50, (int) y - 70) > 1000, 20));
		host.tap(x, y);
		// The 1000 wood of a new city plus the collected 20; building id 3 in the logged command
		// is GameFixture's FARM.
		assertTrue(host.until(() -> GameView.wood == 1020, 40));
		assertTrue(server.got.contains("eve: b 3_O"));
		assertFalse(gv.resNumVector.isEmpty());
	}

	@Test
	public void dragMovesTheMapAndTwoFingersZoomIt() {
		assertTrue(host.signIn("finn"));
		float before = gv.anchor_map_x;
		host.drag(400, 300, 300, 250);
		host.waitTicks(5);
		// The drag moves 100 pixels to the left, so the anchor should drop by 100, give or take
		// 15.
		assertEquals(before - 100, gv.anchor_map_x, 15);
		// The two fingers start 100 apart and end 250 apart, around the screen's centre.
		host.pinch(400, 240, 100, 250);
		assertTrue(gv.scale > 1.05f);
	}

	@Test
	public void menuButtonHidesAndShowsTheMenuBar() {
		assertTrue(host.signIn("gail"));
		host.tap(40, 445);
		assertFalse(gv.getCurrentIsShowState());
		assertTrue(host.until(() -> !host.shows(MENU_COMBAT, 20, 220), 30));
		// A tap while the bar still slides is not taken.
		host.settle(10);
		host.tap(40, 445);
		assertTrue(gv.getCurrentIsShowState());
		assertTrue(host.until(() -> host.shows(MENU_COMBAT, 20, 220), 30));
	}

	@Test
	public void serverLineShowsAsHintUntilTapped() {
		assertTrue(host.signIn("hal"));
		host.tap(600, 200);
		host.waitTicks(2);
		server.push("FT城外来了商队");
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 20));
		// The hint's colour must fill more than 500 pixels of the 400 by 120 box.
		assertTrue(host.until(() -> host.count(0xff1e1e16, 200, 300, 600, 420) > 500, 20));
		// host.tap already lets four game ticks pass, so the flag is checked right after it
		// without a further wait.
		host.tap(600, 200);
		assertFalse(gv.BLN_HINT_INFO);
	}

	@Test
	public void tipDialogOpensAndItsCloseCornerTellsTheServer() {
		assertTrue(host.signIn("ida"));
		server.push("NTIP_T_0_0_101_BL_知道了,2_IL_新消息,城外来了商队,0,0,0,0");
		// The id 101 in the pushed line is what the close corner must send back, as "ida: m
		// ND_101".
		assertTrue(host.until(() -> gv.tipsDialog != null && gv.mgs == 2, 20));
		assertTrue(host.until(() -> host.shows(0xffe4cf9c, 300, 300), 20));
		host.tap(660, 110);
		assertNull(gv.tipsDialog);
		assertEquals(0, gv.mgs);
		assertTrue(host.until(() -> server.got.contains("ida: m ND_101"), 20));
	}

	@Test
	public void aPagedTipEndsFromItsLastButtonAndTheGameGoesOn() {
		assertTrue(host.signIn("ned"));
		server.push("NTIP_T_2_0_103_BL_上一页,9_下一页,10_知道了,2_IL_第一页,城外来了商队,0,0,0,0_第二页,商队带来了木材,0,0,0,0");
		assertTrue(host.until(() -> gv.tipsDialog != null && host.shows(0xffe4cf9c, 300, 300), 20));
		host.tap(615, 365); // 知道了, the last of three buttons
		assertTrue(host.until(() -> gv.tipsDialog == null && gv.mgs == 0, 20));
		assertTrue(host.until(() -> server.got.contains("ned: m ND_103"), 20));
	}

	@Test
	public void aCountdownTipCountsDownInRealTime() throws Exception {
		assertTrue(host.signIn("ola"));
		server.push("NTIP_T_1_60_104_BL_知道了,2_IL_倒计时,商队即将离开,0,0,0,0");
		assertTrue(host.until(() -> gv.tipsDialog != null, 20));
		long shown = GameView.ticks;
		host.settle(40);
		// countDownTime is private, so it is read by reflection; the 500 ms tolerance is ten ticks
		// of 50 ms.
		Field left = TipsDialog.class.getDeclaredField("countDownTime");
		left.setAccessible(true);
		// 60 s less one 50 ms frame per tick, give or take the ticks around the reading
		assertEquals(60000 - 50 * (GameView.ticks - shown), (long) left.get(gv.tipsDialog), 500);
	}

	@Test
	public void serverNavigatesAndRewritesTheScreenTables() {
		assertTrue(host.signIn("jon"));
		server.push("QU_4");
		assertTrue(host.until(() -> GameView.ui_state == 4, 20));
		server.push("QU");
		assertTrue(host.until(() -> GameView.ui_state == 0, 20));
		// Checked on screen only: at least 40 red pixels in the 60 by 30 box where the name is
		// drawn.
		server.push("UI_0_21_0_3_-7_30_170_60_-65536");
		assertTrue("name drawn large and red", host.until(() -> host.count(0xffff0000, 170, 35, 230, 65) > 40, 20));
	}

	@Test
	public void backKeyInTheCityLogsOutToTheWelcomeScreen() {
		assertTrue(host.signIn("kim"));
		host.back();
		assertTrue(host.until(() -> host.shows(DIALOG, 300, 250), 20));
		// (400, 312) is the dialog's confirm button, the same point GameFixture.confirm taps.
		host.tap(400, 312);
		assertTrue(host.until(() -> gv.cstate == 0 && gv.welcomeState == 0, 20));
		assertTrue(host.until(() -> server.got.contains("kim: z"), 20));
	}

	@Test
	public void droppedConnectionAsksToLogInAgainAndANewLoginWorks() throws Exception {
		assertTrue(host.signIn("lea"));
		server.stop();
		assertTrue(host.until(() -> host.shows(DIALOG, 300, 250), 40));
		host.tap(400, 312);
		assertTrue(host.until(() -> gv.cstate == 0 && gv.welcomeState == 0, 20));
		// Uses the same port and files as the fixture's server; assigning the field makes endGame
		// stop this new one.
		server = new GameServer(9527, new File("stubs/gameserver/files"));
		server.start();
		// The welcome screen is already up, so the start button is tapped directly, without
		// host.welcome.
		host.tap(680, 430);
		host.waitTicks(3);
		host.type("lea");
		assertTrue(host.until(() -> gv.cstate == 1 && gv.b_sprite.size() == 4, 100));
	}

	@Test
	public void imageMissingFromTheAssetsIsFetchedFromTheServer() {
		assertTrue(host.signIn("max"));
		// fileList lists the app's private files, where the image fetched from the server is
		// stored.
		assertTrue(host.until(() -> Arrays.asList(host.game.get().fileList()).contains("heroheadicon+1.png"), 40));
		assertTrue(host.until(() -> host.shows(HEAD_ICON, 45, 45), 30));
	}
}
