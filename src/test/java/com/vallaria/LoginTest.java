/*
 * Drives the game's own login panel through a Host and checks GameView's fields, with a GameServer
 * on port 9527 started only by the tests that need a reply. Each test builds a fresh Host.
 * openPanel must run before panelLogin or any other tap on the panel. The login tests read the
 * outcome from GameView.CS, where these tests expect 4 with no server, 5 for a dropped connection
 * and 6 for a reason sent back. The last two tests feed lines straight into incoming_string to
 * check which lines count before and after sign-in.
 */
package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallaria.game.start.TextFeildEditActivity;

import gameserver.GameServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 6 and 8: the game's own login panel, text entry, waiting and failing; the line rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

	/**
	 * Stays null unless startServer runs, which is why end() checks it before stopping.
	 */
	GameServer server;
	Host host;
	GameView gv;

	@Before
	public void start() {
		host = new Host();
		gv = GameView.getGv();
	}

	@After
	public void end() throws Exception {
		// The Host is closed before the server stops, and both run even after a failed assertion.
		host.close();
		if (server != null) {
			server.stop();
		}
	}

	void startServer() throws Exception {
		// The raw sockets in the error tests use the same port 9527, so a test that listens on it
		// itself must not also start this server.
		server = new GameServer(9527, new File("stubs/gameserver/files"));
		server.start();
	}

	/** The welcome screen, the story off, and the platform sign-in cancelled: the own panel. */
	void openPanel() {
		host.welcome();
		host.tap(192, 441);
		host.tap(680, 430);
		host.waitTicks(3);
		host.back();
		host.waitTicks(3);
	}

	/** Types the account and the password in the panel and presses 进入游戏. */
	void panelLogin(String account, String password) {
		host.tap(385, 218);
		host.waitTicks(3);
		host.type(account);
		host.tap(385, 278);
		host.waitTicks(3);
		host.type(password);
		host.tap(400, 367);
	}

	/**
	 * Samples one pixel; WelcomeTest checks its exit dialog with the same colour and point.
	 */
	boolean dialogShows() {
		return host.shows(0xfff3e3c0, 300, 250);
	}

	@Test
	public void ownPanelTakesAccountAndPasswordThroughTextEntryAndLogsIn() throws Exception {
		startServer();
		openPanel();
		assertTrue(gv.isShowLogin);
		host.tap(385, 218);
		host.waitTicks(3);
		assertTrue(host.top() instanceof TextFeildEditActivity);
		host.type("ab");
		// "ab" has two characters, one fewer than the three the toast asks for, so the entry
		// activity stays open.
		assertTrue("too short a name stays", host.top() instanceof TextFeildEditActivity);
		assertEquals("用户名只能由3—12位字母或数字组成", ShadowToast.getTextOfLatestToast());
		host.type("nora");
		assertFalse(host.top() instanceof TextFeildEditActivity);
		host.tap(385, 278);
		host.waitTicks(3);
		host.type("密码123456");
		assertTrue("non-ASCII password stays", host.top() instanceof TextFeildEditActivity);
		host.type("pw1234");
		host.tap(400, 367);
		// Login counts as done once cstate turns 1 and b_sprite holds four entries.
		assertTrue(host.until(() -> gv.cstate == 1 && gv.b_sprite.size() == 4, 100));
		assertFalse(gv.isShowLogin);
		assertEquals("nora", GameView.cityName);
	}

	@Test
	public void emptyNameIsRefusedWithAHint() {
		// No server runs here; an empty name is refused before any connection, so the panel stays
		// and only a hint shows.
		openPanel();
		host.tap(400, 367);
		host.waitTicks(3);
		assertTrue(gv.isShowLogin);
		assertTrue(gv.BLN_HINT_INFO);
	}

	@Test
	public void wrongPasswordShowsTheServersReasonAndReturnsToWelcome() throws Exception {
		startServer();
		// A second client talks to the server first, writing two lines and blocking on one byte of
		// reply, so the server has handled them before olga logs in with wrong12.
		try (Socket other = new Socket(InetAddress.getLoopbackAddress(), 9527)) {
			OutputStream out = other.getOutputStream();
			out.write("YOUR_KEY_PREFIX_olga_right1_0_DT108_04_x\n".getBytes("UTF-8"));
			out.write("z\n".getBytes("UTF-8"));
			out.flush();
			other.getInputStream().read();
		}
		openPanel();
		panelLogin("olga", "wrong12");
		assertTrue(host.until(() -> gv.CS == 6, 40));
		assertEquals("密码错误", GameView.SysN);
		assertTrue(host.until(this::dialogShows, 10));
		// The dialog's button; pressing it returns to the welcome screen with welcomeState, CS and
		// cstate all back at 0.
		host.tap(400, 312);
		assertTrue(host.until(() -> gv.welcomeState == 0 && gv.CS == 0, 10));
		assertEquals(0, gv.cstate);
	}

	@Test
	public void noServerAsksToCheckTheNetwork() {
		openPanel();
		panelLogin("pete", "pw1234");
		assertTrue(host.until(() -> gv.CS == 4, 40));
		assertTrue(host.until(this::dialogShows, 10));
		host.tap(400, 312);
		assertTrue(host.until(() -> gv.welcomeState == 0, 10));
	}

	@Test
	public void connectionDroppedDuringLoginIsADataError() throws Exception {
		// Listens on the game's port with a backlog of one; accept blocks until the panel
		// connects, and close drops the link at once, which the client reports as CS 5.
		try (ServerSocket silent = new ServerSocket(9527, 1, InetAddress.getLoopbackAddress())) {
			openPanel();
			panelLogin("quin", "pw1234");
			silent.accept().close();
			assertTrue(host.until(() -> gv.CS == 5, 40));
			assertTrue(host.until(this::dialogShows, 10));
		}
	}

	@Test
	public void beforeLoginOnlyLoginRepliesCount() {
		host.welcome();
		// Before sign-in an FT line and an AA line are both ignored: no hint appears and CS stays
		// 0.
		gv.incoming_string("FT不该显示\nAA3_99");
		host.waitTicks(3);
		assertFalse(gv.BLN_HINT_INFO);
		assertEquals(0, gv.CS);
		// An LF reply does count: CS becomes 6 and SysN takes the text after the two-letter tag,
		// here 账号已被封.
		gv.incoming_string("LF账号已被封");
		assertEquals(6, gv.CS);
		assertEquals("账号已被封", GameView.SysN);
	}

	@Test
	public void cityLinesAddChangeAndRemoveBuildingsAndResources() throws Exception {
		startServer();
		assertTrue(host.signIn("rita"));
		// Four lines in one string, split at newlines: AA3 sets cash to 1500, ABL_2_5 sets
		// building 2 to level 5, ABS_4 removes building 4 and AB_5 adds building 5, so the count
		// stays at four.
		gv.incoming_string("AA3_1500\nABL_2_5\nABS_4\nAB_5_仓库_0_market_market_marketbase_marketbase_0_1_5_12_6_13");
		host.waitTicks(5);
		assertEquals(1500, GameView.cash);
		assertEquals(1000, GameView.wood);
		assertEquals(4, gv.b_sprite.size());
		int levelOf2 = -1;
		boolean has4 = false, has5 = false;
		// Each row of b_sprite_data holds a building's number at index 0 and its level at index 2.
		for (int[] b : gv.b_sprite_data) {
			levelOf2 = b[0] == 2 ? b[2] : levelOf2;
			has4 |= b[0] == 4;
			has5 |= b[0] == 5;
		}
		assertEquals(5, levelOf2);
		assertFalse(has4);
		assertTrue(has5);
		// An AM line is expected to empty the building sprites.
		gv.incoming_string("AM_map_0_2_2_5_1000_1000_0_0_3_17_17");
		host.waitTicks(3);
		assertEquals(0, gv.b_sprite.size());
	}
}
