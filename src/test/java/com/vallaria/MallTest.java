package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 49: the mall, buying and selling with 天珠, and its 天珠 offers, which end unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallTest extends GameFixture {

	static final int SWORD = 0xff78909c;

	@Before
	public void start() {
		signIn("uma");
		host.tap(432, 440); // 商城
		assertTrue(got("s LE0"));
		assertTrue(host.until(() -> GameView.ui_state == 9 && host.shows(SWORD, 360, 185), 40));
	}

	/** Picks a shop or bag item (its details come) and presses 买. */
	void pickAndPress(int x, int y, String details, String command) {
		host.tap(x, y);
		assertTrue(got(details));
		host.settle(5);
		host.tap(729, 195);
		assertTrue(got(command));
	}

	@Test
	public void buyingTakes天珠AndFillsTheBagUntilThereIsTooLittle() {
		pickAndPress(381, 204, "s CE_0", "s BE_0");
		assertTrue(host.until(() -> GameView.cash == 20, 40));
		host.tap(600, 300); // the hint goes, and the bag shows a fourth item, the sword
		assertTrue(host.until(() -> host.shows(SWORD, 420, 392), 20));
		pickAndPress(381, 204, "s CE_0", "s BE_0"); // 30 天珠 more than the 20 left: refused
		host.settle(10);
		assertEquals(20, GameView.cash);
		assertTrue(gv.BLN_HINT_INFO);
	}

	@Test
	public void sellingFromTheBagGivesHalfThePriceBack() {
		pickAndPress(376, 349, "s CE_100", "s SE_0");
		assertTrue(host.until(() -> GameView.cash == 65, 40));
		host.tap(179, 103); // the skill shop
		assertTrue(got("s LS0"));
	}

	@Test
	public void aBagLongerThanItsGridGrowsAndItsLastItemIsReached() {
		// 28 more items than the 3 of a new city: 31, one more than the 15 columns of 2 hold
		server.push("SEL" + "_301".repeat(28));
		host.settle(10);
		host.drag(700, 349, 100, 349); // the bag scrolled to its end
		host.tap(766, 349);
		assertTrue(got("s CE_130"));
	}

	@Test
	public void the天珠OffersEndUnpaidAndTheMallCloses() {
		host.tap(285, 103);
		assertTrue(got("s K"));
		host.settle(10);
		host.tap(120, 300);
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 40));
		assertFalse(server.got.stream().anyMatch(l -> l.contains("s P_")));
		host.tap(765, 115);
		assertTrue(host.until(() -> GameView.ui_state == 0, 40));
	}
}
