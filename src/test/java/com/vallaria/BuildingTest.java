/*
 * Drives a signed-in city through the GameFixture harness: each test signs in under a fresh name,
 * taps or drags at screen points, then checks the commands the test server received, through got,
 * and the state GameView exposes. Checks that wait on the server's answer go through host.until
 * with a bound, and settle lets the game run on before plain asserts. Wood starts at 1000, as the
 * refused upgrade shows, so the resource asserts read as costs or refunds from that figure.
 */
package com.vallaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 16-33 and 43: the building wheel, its actions, the build window and placing a building. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildingTest extends GameFixture {

	/** The wheel item sends its command and the server's answer shows as a hint. */
	void answersWithAHint(int id, int i, int n, String command) {
		// Opens the wheel of building id and taps item i of its n items.
		wheel(id, i, n);
		assertTrue(got(command));
		// The answer arrives asynchronously, so the hint flag is polled within a bound rather than
		// asserted at once.
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 20));
	}

	@Test
	public void tappingABuildingOpensTheWheelTheServerGives() {
		signIn("ann");
		float[] c = centre(BARRACKS);
		host.tap(c[0], c[1]);
		// The first tap on a building asks the server for its wheel, BR followed by the building
		// id.
		assertTrue(got("c BR_2"));
		// The wheel button is looked for 109 - 26 px to the right of the building's centre, on the
		// same row.
		assertTrue(host.until(() -> host.shows(WHEEL_BUTTON, (int) c[0] + 109 - 26, (int) c[1]), 40));
		host.tap(700, 120); // outside: the wheel closes
		assertTrue(host.until(() -> !host.shows(WHEEL_BUTTON, (int) c[0] + 109 - 26, (int) c[1]), 20));
	}

	@Test
	public void viewShowsTheBuildingInfoPanelUntilItsCloseBox() {
		signIn("ben");
		wheel(BARRACKS, 2, 7);
		assertTrue(got("b 2_L"));
		// More than 50 black pixels in that area is taken as the panel's text having been drawn,
		// not just the empty panel.
		assertTrue(host.until(() -> GameView.ui_state == 12 && host.count(0xff000000, 60, 200, 300, 240) > 50, 40));
		// 765,115 lies inside the shared close corner (730,80)-(800,150), which puts the UI state
		// back to 0.
		host.tap(765, 115);
		assertTrue(host.until(() -> GameView.ui_state == 0, 20));
	}

	@Test
	public void upgradeRaisesTheLevelAndCostsResources() {
		signIn("cat");
		wheel(HALL, 3, 7);
		assertTrue(host.until(() -> building(HALL)[2] == 2 && GameView.cityLvl == 2, 40));
		// Level 2 cost 200 wood, from 1000 to 800.
		assertEquals(800, GameView.wood);
		assertEquals(900, GameView.silver);
	}

	@Test
	public void aBuildingIsNotUpgradedPastTheCity() {
		signIn("dex");
		wheel(BARRACKS, 3, 7);
		assertTrue(got("b 2_U"));
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 20));
		// The barracks stays at level 1 and no wood is taken, because the city is still at level
		// 1.
		assertEquals(1, building(BARRACKS)[2]);
		assertEquals(1000, GameView.wood);
	}

	@Test
	public void moveSendsTheNewPlaceAndRefusesATakenOne() {
		signIn("eda");
		wheel(BARRACKS, 4, 7);
		host.settle(5);
		float[] c = centre(BARRACKS);
		// Three and a half tiles down-left: (0, 3.5) tiles is (-77, 38.5) pixels.
		host.drag(c[0], c[1], c[0] - 77, c[1] + 38.5f);
		assertTrue(got("b 2_M_3_11"));
		// Indices 4 to 7 of the building's data hold the new corner 3,11 and the far corner 4,12,
		// each one tile further along.
		assertArrayEquals(new int[] { 3, 11, 4, 12 }, java.util.Arrays.copyOfRange(building(BARRACKS), 4, 8));
		// Onto the hall: refused on the spot, the building stays.
		float[] from = centre(BARRACKS), to = centre(HALL);
		host.drag(from[0], from[1], to[0], to[1]);
		host.settle(5);
		assertTrue(gv.BLN_HINT_INFO);
		assertArrayEquals(new int[] { 3, 11, 4, 12 }, java.util.Arrays.copyOfRange(building(BARRACKS), 4, 8));
		host.tap(338, 354); // ✔ leaves the placement
		host.settle(5);
		// Only the first move reached the server; the refused drop onto the hall sent nothing.
		assertEquals(1, server.got.stream().filter(l -> l.contains("_M_")).count());
	}

	@Test
	public void onAZoomedMapBuildingsAndTheirWheelsAreTakenWhereTheyShow() {
		signIn("ira");
		wheel(FARM, 2, 6); // 移动
		host.settle(5);
		zoom();
		float[] c = zoomed(FARM);
		host.drag(c[0], c[1], c[0] - 44, c[1] + 22); // two tiles down-left
		assertTrue(got("b 3_M_10_5"));
		host.tap(338, 354); // ✔ leaves the placement
		host.settle(5);
		float[] d = zoomed(FARM);
		host.tap(d[0], d[1]); // its wheel, known by now, opens without asking
		host.settle(10);
		// On the zoomed map the wheel grows by 1.7, so the left item sits 109 * 1.7 px from the
		// centre instead of 109.
		host.tap(d[0] - 109 * 1.7f, d[1]); // 加速, left on the grown wheel
		assertTrue(got("b 3_QR"));
	}

	@Test
	public void tilesFitOnlyInsideTheMapAndOffOtherBuildings() {
		signIn("fox");
		// True means the rectangle cannot be used: it overlaps a building or leaves the map.
		assertFalse(gv.getBlnUseLandRect(0, 0, 2, 2));
		assertTrue("under the hall", gv.getBlnUseLandRect(8, 8, 2, 2));
		assertTrue("touching it", gv.getBlnUseLandRect(6, 6, 2, 2));
		assertFalse("beside it", gv.getBlnUseLandRect(5, 5, 2, 2));
		assertTrue("off the left", gv.getBlnUseLandRect(-1, 0, 2, 2));
		// The map is 17 tiles wide, so a 2-tile rectangle starting at 16 ends at 18 and falls off
		// it.
		assertTrue("off the far edge", gv.getBlnUseLandRect(16, 0, 2, 2));
		// Starting at 15, the rectangle ends exactly at 17 and still fits.
		assertFalse("on the last tile", gv.getBlnUseLandRect(15, 15, 2, 2));
	}

	@Test
	public void speedUpConfirmsThePriceAndEndsTheTimer() {
		signIn("gus");
		wheel(FARM, 3, 6);
		assertTrue(got("b 3_QR"));
		confirm();
		assertTrue(got("b 3_Q"));
		// Index 4 of the status data is the remaining time; 0 means the speed-up ended it.
		assertTrue(host.until(() -> GameView.cash < 50 && gv.b_sprite_status_data.get(0)[4] == 0, 40));
	}

	@Test
	public void demolishRemovesTheBuilding() {
		signIn("hex");
		wheel(MARKET, 5, 6);
		assertTrue(host.until(() -> building(MARKET) == null && gv.b_sprite.size() == 3, 40));
		// The market's tile is freed, and 100 wood is refunded, raising the 1000 to 1100.
		assertEquals(-1, gv.mapUseTile[11][10]);
		assertEquals(1100, GameView.wood);
		// The farm goes while it produces: its timer goes with it, and the others still count.
		host.tap(600, 330);
		wheel(FARM, 5, 6);
		assertTrue(host.until(() -> building(FARM) == null, 40));
		// Removing the farm also removes its timer entry from the status data.
		assertTrue(host.until(() -> gv.b_sprite_status_data.isEmpty(), 20));
	}

	@Test
	public void fortifyLeadsIntoTheFormationFight() {
		signIn("ivy");
		wheel(HALL, 4, 7);
		assertTrue(got("b 1_T"));
		assertTrue(host.until(() -> gv.mgs == 1, 40));
	}

	@Test
	public void repairSendsNothing() {
		signIn("jay");
		wheel(HALL, 6, 7);
		host.settle(20);
		// Only the wheel request goes out; the repair item itself sends no command.
		assertEquals(java.util.List.of(name + ": c BR_1"), server.got);
	}

	@Test
	public void dispatchFromTheMarketSellsWoodForSilver() {
		signIn("kai");
		wheel(MARKET, 4, 6);
		assertTrue(host.until(() -> gv.guiTowDialogMenu != null && host.shows(DIALOG, 300, 150), 40));
		host.tap(510, 263); // + makes it 200 wood
		host.settle(20);
		host.tap(300, 333);
		assertTrue(got("b 4_P_0_200"));
		// Selling 200 wood leaves 800 wood and brings in 100 silver, giving 1100.
		assertTrue(host.until(() -> GameView.wood == 800 && GameView.silver == 1100, 40));
		assertTrue(gv.guiTowDialogMenu == null);
	}

	@Test
	public void theFarmsConversionTurnsSilverIntoWood() {
		signIn("lou");
		wheel(FARM, 4, 6);
		assertTrue(host.until(() -> GameView.guiTwoDialogMenu != null, 40));
		host.tap(300, 333);
		assertTrue(got("b 3_P_1_100"));
		// The farm's conversion turns 100 silver into 50 wood.
		assertTrue(host.until(() -> GameView.wood == 1050 && GameView.silver == 900, 40));
		assertTrue(GameView.guiTwoDialogMenu == null);
	}

	@Test
	public void researchAnswersWithAHint() {
		signIn("mel");
		answersWithAHint(BARRACKS, 5, 7, "b 2_R");
	}

	@Test
	public void garrisonAnswersWithAHint() {
		signIn("ned");
		answersWithAHint(HALL, 5, 7, "b 1_CZ");
	}

	@Test
	public void buildWindowShowsEachTabsList() {
		signIn("oli");
		host.tap(276, 440);
		assertTrue(got("c BL_0"));
		assertTrue(host.until(() -> GameView.ui_state == 7 && host.shows(CARD, 40, 110), 40));
		// The first tab shows one card only; the second card appears only after switching tabs.
		assertFalse(host.shows(CARD, 230, 110));
		host.tap(460, 40);
		assertTrue(got("c BL_1"));
		assertTrue(host.until(() -> host.shows(CARD, 230, 110), 40));
	}

	@Test
	public void landExpansionWaitsForCityLevelTwoThenGrowsTheMap() {
		signIn("pam");
		host.tap(276, 440);
		host.tap(167, 40);
		assertTrue(got("c U"));
		host.settle(10);
		// Expansion is refused at city level 1, so the map stays 17 tiles wide.
		assertEquals(17, gv.mapUseTile.length);
		host.tap(600, 330);
		wheel(HALL, 3, 7);
		assertTrue(host.until(() -> GameView.cityLvl == 2, 40));
		host.tap(600, 330);
		claimTask();
		host.tap(276, 440);
		host.tap(167, 40);
		// At level 2 the map grows by two tiles, to 19, and a fourth building sprite appears.
		assertTrue(host.until(() -> gv.mapUseTile.length == 19 && gv.b_sprite.size() == 4, 40));
		assertEquals(300, GameView.wood);
	}

	@Test
	public void aChosenBuildingIsPlacedAndBuilt() {
		signIn("quy");
		chooseToBuild(0, 31);
		host.tap(338, 354);
		// The chosen building exists under the negative id -31 until it is confirmed, and is then
		// stored under id 5.
		assertTrue(host.until(() -> building(5) != null && building(-31) == null, 40));
		assertTrue(server.got.stream().anyMatch(l -> l.startsWith(name + ": c C_31_")));
		assertEquals(900, GameView.wood);
	}

	@Test
	public void cancellingThePlacementDropsTheBuilding() {
		signIn("ray");
		int[] d = chooseToBuild(0, 31);
		host.tap(462, 354);
		host.settle(10);
		assertTrue(building(-31) == null && gv.b_sprite.size() == 4);
		// Cancelling frees the tile the placement had taken and sends no build command.
		assertEquals(-1, gv.mapUseTile[d[4]][d[5]]);
		assertFalse(server.got.stream().anyMatch(l -> l.startsWith(name + ": c C_31_")));
	}

	@Test
	public void resistingTheOccupierLeadsIntoTheFight() {
		signIn("sal");
		server.occupy("sal", "bob");
		assertTrue(host.until(() -> !GameView.citySos.isEmpty(), 40));
		host.tap(750, 230);
		confirm();
		assertTrue(host.until(() -> gv.mgs == 1, 20));
		assertTrue(got("v " + GameView.cityUserID + "_R"));
	}

	@Test
	public void wheelItemsOpenTheirScreenOrSendTheirCommand() {
		signIn("tom");
		// A wheel the server defines: 研发 only asks, 生产 also opens the produce screen.
		server.push("BRL_0,2,0_5,105_15,115");
		host.settle(5);
		wheel(BARRACKS, 1, 2);
		assertTrue(got("b 2_R"));
		host.settle(5);
		assertEquals(0, GameView.ui_state);
		host.tap(600, 330);
		wheel(BARRACKS, 0, 2);
		assertTrue(got("b 2_AR"));
		assertTrue(host.until(() -> GameView.ui_state == 10, 20));
		// The server pushed the wheel beforehand, so the client never requested it.
		assertFalse(server.got.contains(name + ": c BR_2"));
	}
}
