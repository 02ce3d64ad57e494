/*
 * Exercises the windows the building wheel opens: recruiting and collecting soldiers, production,
 * hero recruitment, the hero's equipment, city info and the teahouse. Each test drives taps on the
 * GameFixture host, checks the commands the server received and the costs deducted from 1000 wood
 * and silver, then closes through the corner at 765,115 and expects UI state 0.
 */
package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 20-22, 27-29 and 35-39: the windows the building wheel opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildingWindowsTest extends GameFixture {

	/**
	 * Pixel colours the tests look for, to tell where the sword and the hero's portrait are drawn.
	 */
	static final int SWORD = 0xff78909c, ZHAO_YUN = 0xff1565c0;

	@Test
	public void recruitedSoldiersAreCollectedFromTheBarracks() {
		signIn("abe");
		wheel(BARRACKS, 0, 7);
		assertTrue(host.until(() -> GameView.ui_state == 11 && host.shows(PANEL, 600, 395), 40));
		host.tap(380, 158);
		host.tap(620, 433);
		assertTrue(got("b 2_G_1_1"));
		// One soldier costs 30 wood and 10 silver.
		assertTrue(host.until(() -> GameView.wood == 970 && GameView.silver == 990, 40));
		host.tap(765, 115);
		host.settle(5);
		assertEquals(0, GameView.ui_state);
		// Five seconds later the soldier waits in the barracks to be taken.
		assertTrue(host.until(() -> gv.b_sprite_status_data.stream().anyMatch(d -> d[0] == BARRACKS && d[4] == 0), 200));
		// The client counts whole seconds down on its own ticks, up to one ahead of the server.
		host.settle(25);
		host.tap(centre(BARRACKS)[0], centre(BARRACKS)[1]);
		assertTrue(got("b 2_O"));
		assertTrue(host.until(() -> gv.b_sprite_status_data.stream().noneMatch(d -> d[0] == BARRACKS), 40));
		wheel(BARRACKS, 0, 7);
		// Index 6 of the first recruit row counts the collected soldier.
		assertTrue(host.until(() -> GameView.ui_state == 11 && "1".equals(gv.l_recruit.get(0)[6]), 40));
	}

	@Test
	public void productionStartsOnTheMarketsTimer() {
		signIn("bea");
		wheel(MARKET, 0, 6);
		assertTrue(got("b 4_AR"));
		assertTrue(host.until(() -> GameView.ui_state == 10 && host.shows(PANEL, 600, 395), 40));
		host.tap(400, 433); // two groups
		host.settle(20);
		host.tap(620, 433);
		assertTrue(got("b 4_A_2"));
		assertTrue(host.until(() -> GameView.wood == 900, 40));
		// The timer entry records the 2 groups ordered and is still running.
		assertTrue(gv.b_sprite_status_data.stream().anyMatch(d -> d[0] == MARKET && d[2] == 2 && d[4] > 0));
	}

	@Test
	public void aHeroIsRecruitedOnceOfItsKind() {
		signIn("cid");
		recruitHero(1);
		// A hero costs 300 wood, and the hero's info entry ends in 1 once it has been recruited.
		assertTrue(host.until(() -> GameView.wood == 700 && gv.heroInfo.get(1).endsWith(",1"), 40));
		host.tap(600, 400);
		host.tap(737, 438);
		host.settle(10);
		assertTrue(gv.BLN_HINT_INFO);
		// The second attempt is refused with a hint and never reaches the server.
		assertEquals(1, server.got.stream().filter(l -> l.endsWith("b 2_H_1")).count());
		host.tap(765, 115);
		host.settle(5);
		assertEquals(0, GameView.ui_state);
	}

	@Test
	public void theHeroWindowPutsEquipmentOnAndTakesItOff() {
		signIn("dot");
		recruitHero(0);
		host.tap(765, 115);
		claimTask();
		wheel(HALL, 0, 7);
		assertTrue(got("h HE0"));
		assertTrue(host.until(() -> GameView.ui_state == 15 && host.shows(SWORD, 360, 340), 40));
		host.tap(374, 352); // the sword in the bag: its details
		assertTrue(got("h CE_0"));
		assertTrue(host.until(() -> GameView.ui_index == 1, 20));
		host.tap(400, 240);
		host.tap(724, 205); // 装备
		assertTrue(got("h EE_0"));
		assertTrue(host.until(() -> host.shows(SWORD, 360, 190) && !host.shows(SWORD, 360, 340), 40));
		host.tap(374, 202); // the worn sword, then 卸载
		// The worn sword is asked for as 100, where the same sword in the bag was 0.
		assertTrue(got("h CE_100"));
		host.settle(5);
		host.tap(400, 240);
		host.tap(724, 268);
		assertTrue(got("h UE_0"));
		assertTrue(host.until(() -> !host.shows(SWORD, 360, 190), 40));
		host.tap(765, 115);
		host.settle(5);
		assertEquals(0, GameView.ui_state);
	}

	@Test
	public void cityInfoShowsTheRecruitedHeroes() {
		signIn("eli");
		recruitHero(0);
		host.tap(765, 115);
		claimTask();
		wheel(HALL, 1, 7);
		assertTrue(got("b 1_C"));
		assertTrue(host.until(() -> GameView.ui_state == 14 && host.shows(ZHAO_YUN, 82, 170), 40));
		host.tap(180, 129); // 士兵: none yet
		assertTrue(host.until(() -> !host.shows(ZHAO_YUN, 82, 170), 20));
		host.tap(765, 115);
		host.settle(5);
		assertEquals(0, GameView.ui_state);
	}

	@Test
	public void aTeahouseTellsTheNewsOfTheWorld() {
		signIn("fay");
		chooseToBuild(2, 33); // 茶馆
		host.tap(338, 354);
		assertTrue(host.until(() -> building(5) != null, 40));
		host.tap(600, 330);
		wheel(5, 0, 4);
		assertTrue(got("b 5_L"));
		assertTrue(host.until(() -> GameView.ui_state == 20 && gv.pavilion != null, 40));
		host.tap(765, 115);
		host.settle(5);
		assertEquals(0, GameView.ui_state);
	}
}
