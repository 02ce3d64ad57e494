package com.vallaria;

import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the tests of a signed-in game share: the stand-in server started in-process, the app under
 * the host, and the steps a user takes in the city (a building's wheel, the build window, a dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameFixture {

	static final int WHEEL_BUTTON = 0xff5d4037, VISIT_BUTTON = 0xff6b4929, DIALOG = 0xfff3e3c0, CARD = 0xfff3e3c0, PANEL = 0xffe8d5a8;
	static final int HALL = 1, BARRACKS = 2, FARM = 3, MARKET = 4;

	GameServer server;
	Host host;
	GameView gv;
	/** The account signed in, as the server's log names its commands. */
	String name;

	@Before
	public void startGame() throws Exception {
		server = new GameServer(9527, new File("stubs/gameserver/files"));
		server.start();
		host = new Host();
		gv = GameView.getGv();
	}

	@After
	public void endGame() {
		host.close();
		server.stop();
	}

	void signIn(String account) {
		name = account;
		assertTrue(host.signIn(account));
		host.tap(600, 330); // takes the greeting away
		host.settle(3);
	}

	int[] building(int id) {
		for (int[] data : gv.b_sprite_data)
			if (data[0] == id)
				return data;
		return null;
	}

	/** Where the middle of a building is on the screen. */
	float[] centre(int id) {
		int[] d = building(id);
		float[] map = gv.getMapXY();
		float[] p = GameView.getMapTile2MapPixel((d[4] + d[6] + 1) >> 1, (d[5] + d[7] + 1) >> 1);
		return new float[] { map[0] + p[0], map[1] + p[1] };
	}

	/** Two fingers, away from the buildings, zoom the map to 1.7 round the screen's centre. */
	void zoom() {
		host.pinch(600, 420, 100, 170);
	}

	/** Where the middle of a building shows on the zoomed map. */
	float[] zoomed(int id) {
		float[] c = centre(id);
		return new float[] { 400 + (c[0] - 400) * 1.7f, 240 + (c[1] - 240) * 1.7f };
	}

	/** Opens the building's wheel and taps item i of n, as the wheel lays them out. */
	void wheel(int id, int i, int n) {
		float[] c = centre(id);
		host.tap(c[0], c[1]);
		int x = (int) (c[0] + 109 * Math.cos(i * 2 * Math.PI / n)), y = (int) (c[1] + 109 * Math.sin(i * 2 * Math.PI / n));
		assertTrue("wheel", host.until(() -> host.shows(WHEEL_BUTTON, x - 26, y), 40));
		host.tap(x, y);
	}

	/**
	 * The command reached the server and its answer has come back (a tap meanwhile only ends the
	 * spinner) and been read: the game reads the lines it got on its next ticks.
	 */
	boolean got(String line) {
		boolean answered = host.until(() -> server.got.contains(name + ": " + line) && !GameView.isNetloading, 40);
		host.settle(3);
		return answered;
	}

	/** From the build window's production tab, card i (the farm first) waiting on the map to be placed. */
	int[] chooseToBuild(int card, int type) {
		host.tap(276, 440);
		host.settle(5);
		host.tap(460, 40);
		assertTrue(host.until(() -> host.shows(CARD, 230, 110), 40));
		host.tap(115 + 190 * card, 185);
		assertTrue(host.until(() -> building(-type) != null, 40));
		int[] d = building(-type).clone();
		host.tap(87, 40);
		host.settle(5);
		return d;
	}

	/** A finished task brings its panel up in the city; 领取 takes the reward and the city goes on. */
	void claimTask() {
		assertTrue(host.until(() -> GameView.complayTask != null, 60));
		host.tap(400, 318);
		assertTrue(host.until(() -> gv.mgs == 0 && GameView.complayTask == null, 20));
	}

	/** From the barracks' 招募 of heroes, the card's hero recruited. */
	void recruitHero(int card) {
		wheel(BARRACKS, 1, 7);
		assertTrue(host.until(() -> GameView.ui_state == 13 && host.shows(PANEL, 600, 420), 40));
		host.tap(100 + 171 * card, 300);
		host.tap(737, 438);
		assertTrue(got("b 2_H_" + card));
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 20));
		host.tap(600, 400); // takes the hint away
	}

	void logOut() {
		host.back();
		host.waitTicks(3);
		host.tap(400, 312);
		assertTrue(host.until(() -> gv.cstate == 0 && gv.welcomeState == 0, 40));
	}

	/** The welcome screen's 开始 and the platform's sign-in with this account. */
	void signInAgain(String account) {
		name = account;
		host.tap(680, 430);
		host.waitTicks(3);
		host.type(account);
		assertTrue(host.until(() -> gv.cstate == 1 && gv.CS == 2 && GameView.cityName.equals(account), 100));
		host.tap(600, 330);
		host.settle(3);
	}

	/** From the ranking, the city of the player who leads it (the first account). */
	void visitFirst() {
		host.tap(758, 392);
		assertTrue(got("c P"));
		host.tap(400, 209);
		assertTrue(got("v 10001_V"));
		assertTrue(host.until(this::visiting, 40));
	}

	/** Another player's city is shown with its buttons: 留言's back is drawn, so their states are set. */
	boolean visiting() {
		return GameView.ui_state == -1 && gv.b_sprite.size() == 4 && host.shows(VISIT_BUTTON, 10, 420);
	}

	void confirm() {
		assertTrue(host.until(() -> host.shows(DIALOG, 300, 250), 40));
		host.tap(400, 312);
	}
}
