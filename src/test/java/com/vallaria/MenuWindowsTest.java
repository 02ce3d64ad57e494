/*
 * Checks the windows behind the menu bar, the ranking button and the role-info form, using
 * GameFixture's signed-in city, its server and its got check. Most tests open a window with open,
 * which needs the command sent, the expected ui_state and the PANEL colour drawn. The server's
 * received lines read as account, colon and command, which the stream filters rely on. The form
 * tests watch which activity is on top: while an entry is refused, RegistUI stays there.
 */
package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallaria.constant.Param;
import com.vallaria.game.start.RegistUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 7, 34a, 40-42, 47, 48 and 50: the windows of the menu bar and the right-side ranking button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuWindowsTest extends GameFixture {

	/** Taps a menu-bar button and waits for its window. */
	void open(int x, int y, String command, int state) {
		// got fails unless the server has received the command, and only then does the wait for
		// the window begin.
		host.tap(x, y);
		assertTrue(got(command));
		assertTrue(host.until(() -> GameView.ui_state == state && host.shows(PANEL, 600, 460), 40));
	}

	void close() {
		host.tap(765, 115);
		host.settle(5);
		// Every window closed here returns to ui_state 0 from the button at 765,115.
		assertEquals(0, GameView.ui_state);
	}

	@Test
	public void arenaShowsTheRecordAndAChallengeLeadsIntoTheFight() {
		signIn("ada");
		open(50, 220, "r LQ", 2);
		// The arena record is expected to carry a score of 100.
		assertEquals(100, Param.getInstance().arenaSelf.score);
		host.tap(660, 195);
		assertTrue(got("r A_9001_"));
		assertTrue(host.until(() -> gv.mgs == 1, 40));
	}

	@Test
	public void ectypeShowsTheStagesOfAnOpenOneAndEntersOne() {
		signIn("bo");
		open(50, 300, "i L", 3);
		host.tap(150, 228); // 虎牢关 needs city level 2: nothing is asked
		host.settle(10);
		// The exact line "bo: i C_2" is looked up, since every received line starts with the
		// account name.
		assertFalse(server.got.contains("bo: i C_2"));
		host.tap(150, 158);
		assertTrue(got("i C_1"));
		host.settle(10);
		host.tap(715, 165);
		assertTrue(got("i E_11"));
		assertTrue(host.until(() -> gv.mgs == 1, 40));
	}

	@Test
	public void aDoneTaskIsShownAndItsRewardClaimed() {
		signIn("cy");
		open(50, 380, "m NL", 4);
		close();
		// Building what the task asks for is expected to complete it, and the finished task then
		// shows as a dialog with mgs 2.
		chooseToBuild(0, 31);
		host.tap(338, 354);
		assertTrue(host.until(() -> GameView.complayTask != null && gv.mgs == 2, 60));
		host.tap(400, 318);
		assertTrue(got("m R_1"));
		// Claiming task 1 is expected to end with wood 1100, silver 1000 and cexp 20, and the
		// dialog closed.
		assertTrue(host.until(() -> GameView.wood == 1100 && GameView.silver == 1000 && GameView.cexp == 20, 40));
		assertEquals(0, gv.mgs);
	}

	@Test
	public void aDailyRewardIsClaimedOnce() {
		signIn("di");
		open(354, 440, "m DL", 8);
		host.tap(665, 153);
		assertTrue(got("m DR_1"));
		assertTrue(host.until(() -> GameView.wood == 1100, 40));
		host.settle(10);
		host.tap(665, 153);
		host.settle(10);
		// The second tap sends nothing: exactly one received line ends in "m DR_1".
		assertEquals(1, server.got.stream().filter(l -> l.endsWith("m DR_1")).count());
		close();
	}

	@Test
	public void theRightButtonOpensTheRankingAndItsTabs() {
		signIn("ed");
		// The ranking window has ui_state 101, and its tab at 210,127 asks for page 1.
		open(758, 392, "c P", 101);
		host.tap(210, 127);
		assertTrue(got("c P_1"));
		close();
	}

	@Test
	public void roleInfoChangesTheNameAndTheSignature() {
		signIn("flo");
		host.tap(42, 42);
		assertTrue(host.until(() -> GameView.ui_state == 19 && host.shows(PANEL, 600, 460), 40));
		host.tap(120, 420);
		host.waitTicks(3);
		assertTrue(host.top() instanceof RegistUI);
		host.type("关羽");
		// A Chinese name is accepted and sent after "f N_"; cityName follows once the server
		// answers.
		assertTrue(got("f N_关羽"));
		assertTrue(host.until(() -> GameView.cityName.equals("关羽"), 40));
		host.tap(260, 420);
		host.waitTicks(3);
		host.type("忠义,千秋"); // refused by RegistUI: a comma would break the message
		host.settle(5);
		assertFalse(server.got.stream().anyMatch(l -> l.contains("f S_")));
		host.tap(260, 420);
		host.waitTicks(3);
		host.type("忠义千秋");
		assertTrue(got("f S_忠义千秋"));
		assertTrue(host.until(() -> GameView.citySign.equals("忠义千秋"), 40));
		close();
	}

	@Test
	public void aNameLongerThanNineIsRefusedByTheForm() {
		signIn("gil");
		host.tap(42, 42);
		assertTrue(host.until(() -> GameView.ui_state == 19, 40));
		host.tap(120, 420);
		host.waitTicks(3);
		// Ten letters exceed the limit of nine and an empty name is refused too; neither reaches
		// the server.
		host.type("abcdefghij");
		assertTrue(host.top() instanceof RegistUI);
		host.type("");
		assertTrue(host.top() instanceof RegistUI);
		assertFalse(server.got.stream().anyMatch(l -> l.contains("f N_")));
	}

	@Test
	public void aShortPasswordOrAWrongEmailIsRefusedByTheForm() {
		signIn("hu");
		host.tap(42, 42);
		assertTrue(host.until(() -> GameView.ui_state == 19, 40));
		host.tap(400, 420); // 密码
		host.waitTicks(3);
		// Five characters are refused and six accepted, so six is the shortest password the form
		// takes.
		host.type("abcde");
		assertTrue(host.top() instanceof RegistUI);
		host.type("abcdef"); // and again below it
		assertFalse(host.top() instanceof RegistUI);
		host.tap(680, 420); // 邮箱
		host.waitTicks(3);
		// Without an @ the address is refused and the form stays on top.
		host.type("hu.example.com");
		assertTrue(host.top() instanceof RegistUI);
		host.type("hu@example.com");
		assertFalse(host.top() instanceof RegistUI);
	}
}
