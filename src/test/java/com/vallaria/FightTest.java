package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.vallaria.constant.Param;

/** Jobs 59-66, the intro story (11) and the guide (12), and the battle rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightTest extends GameFixture {

	/** The fight screen's buttons before the battle, and after it the retreat. */
	static final int START_X = 720, START_Y = 206, LEAVE_X = 651, CLEAR_Y = 274, SAVE_X = 648, LOWER_Y = 364, BATTLE_LEAVE = 42,
			BOTTOM = 448;

	static final int ENEMY = 0xff8b1a1a;

	/** The fight has its data and waits for the formation. */
	void fighting() {
		assertTrue(host.until(() -> gv.mgs == 1 && gv.FIGHT_TOUCH_LOGIC, 100));
		host.settle(5);
	}

	/** A stage of the first ectype (1 to 3). */
	void enterEctype(int stage) {
		host.tap(50, 300);
		assertTrue(got("i L"));
		host.tap(150, 158);
		assertTrue(got("i C_1"));
		host.settle(10);
		host.tap(715, 85 + 80 * stage);
		assertTrue(got("i E_1" + stage));
		fighting();
	}

	/** The hall's 设防: the formation that defends the city. */
	void fortify() {
		wheel(HALL, 4, 7);
		assertTrue(got("b 1_T"));
		fighting();
	}

	boolean sent(String prefix) {
		return host.until(() -> server.got.stream().anyMatch(l -> l.startsWith(name + ": " + prefix)), 40);
	}

	@Test
	public void anEctypeBattleRunsToItsEndAndPaysItsReward() {
		signIn("fay");
		enterEctype(1);
		host.tap(START_X, START_Y); // nobody on the field yet
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 20));
		host.tap(400, 30);
		assertFalse(gv.FIGHT_BEGIN);
		host.tap(START_X, LOWER_Y); // 自动布阵
		assertTrue(got("a F"));
		assertTrue(host.until(() -> gv.t_army != null && gv.t_army.size() == 6, 20));
		host.tap(START_X, START_Y);
		assertTrue(host.until(() -> gv.FIGHT_BEGIN, 20));
		assertTrue(host.until(() -> gv.FIGHT_END, 1200));
		assertEquals(-1, gv.FIGHT_WIN_TEAM); // the enemy is down to its wall
		assertTrue(gv.kill_counter[1] < 2);
		assertTrue(sent("a R1__黄巾兵|1|4_"));
		assertTrue(host.until(() -> gv.reward != null, 40));
		host.settle(30);
		host.tap(400, 376); // 确定
		assertTrue(host.until(() -> gv.mgs == 0, 40));
		assertEquals(1150, GameView.wood);
	}

	@Test
	public void aBattlesReportShowsItsDetailFromTheMail() {
		signIn("eve");
		enterEctype(1);
		host.tap(START_X, LOWER_Y);
		assertTrue(got("a F"));
		host.tap(START_X, START_Y);
		assertTrue(host.until(() -> gv.reward != null, 1200));
		host.settle(30);
		host.tap(400, 376);
		assertTrue(host.until(() -> gv.mgs == 0, 40));
		host.tap(765, 115); // the ectype window, still open
		host.settle(5);
		host.tap(120, 440); // 邮件
		assertTrue(got("f Z"));
		host.tap(285, 103); // 进攻战报
		assertTrue(got("f W"));
		host.tap(300, 176);
		assertTrue(got("f W_1"));
		assertTrue(host.until(() -> host.shows(ENEMY, 160, 245), 40)); // the four dead 黄巾兵
		assertEquals(4, gv.reportDetail.size());
		host.tap(660, 85); // its close corner
		assertTrue(host.until(() -> !host.shows(ENEMY, 160, 245), 40));
	}

	@Test
	public void theFormationIsSavedClearedAndLoadedOnTheDevice() {
		signIn("gus");
		fortify();
		host.tap(START_X, CLEAR_Y); // 读取 before anything was saved
		assertTrue(host.until(() -> host.shows(DIALOG, 300, 250), 20));
		host.tap(400, 312);
		host.settle(10);
		host.tap(START_X, LOWER_Y);
		assertTrue(got("a F"));
		assertTrue(host.until(() -> gv.t_army != null && gv.t_army.size() == 6, 20));
		Map<String, String> placed = new HashMap<>(gv.t_army);
		host.tap(SAVE_X, LOWER_Y);
		assertTrue(host.until(() -> new File(RuntimeEnvironment.getApplication().getFilesDir(), "formation").exists(), 20));
		host.tap(LEAVE_X, CLEAR_Y); // 清空
		assertTrue(host.until(() -> gv.t_army == null, 20));
		host.tap(START_X, CLEAR_Y); // 读取
		assertTrue(host.until(() -> placed.equals(gv.t_army), 20));
	}

	@Test
	public void fortifyingSendsAFormationPlacedByHand() {
		signIn("hal");
		fortify();
		host.tap(START_X, START_Y); // nothing placed: refused
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 20));
		host.tap(400, 30);
		host.drag(136, BOTTOM, 320, 140); // the first troop (弓兵) to column 5, row 0
		assertTrue(host.until(() -> gv.t_army != null && gv.t_army.containsKey("50"), 20));
		assertFalse(server.got.stream().anyMatch(l -> l.startsWith("hal: a T")));
		host.tap(START_X, START_Y);
		assertTrue(got("a T_弓兵,1,5,0"));
		assertTrue(host.until(() -> gv.mgs == 0, 40));
	}

	@Test
	public void theChosenHeroFightsAndItsSkillStrikes() {
		signIn("ida");
		recruitHero(0);
		host.tap(765, 115);
		claimTask();
		enterEctype(3); // eight enemies: the battle lasts until the skill is ready
		host.tap(BATTLE_LEAVE, BOTTOM); // the hero button: the list of heroes
		assertTrue(host.until(() -> gv.visibleHeroList, 20));
		host.tap(160, 150); // 赵云
		assertTrue(host.until(() -> !gv.visibleHeroList, 20));
		host.drag(BATTLE_LEAVE, BOTTOM, 100, 230);
		assertTrue(host.until(() -> gv.heroData != null && !gv.heroData.isEmpty(), 20));
		host.tap(START_X, START_Y);
		assertTrue(host.until(() -> gv.FIGHT_BEGIN, 20));
		Map<String, Object> fire = gv.skillEffMap.get("401");
		assertTrue(host.until(() -> (Integer) fire.get("curCD") == 0, 400));
		// the button's own count runs on below the whole second the skill shows; a tap before that does nothing
		for (int i = 0; i < 10 && (Integer) fire.get("curCD") == 0; i++) {
			host.tap(396, BOTTOM); // 火攻
			host.settle(10);
		}
		assertTrue((Integer) fire.get("curCD") > 0); // fired: cooling down again
	}

	@Test
	public void leavingAnArenaFightCountsAsAnEscape() {
		signIn("jo");
		host.tap(50, 220);
		assertTrue(got("r LQ"));
		host.settle(10);
		host.tap(660, 195); // the first champion
		assertTrue(got("r A_9001_"));
		fighting();
		host.tap(LEAVE_X, START_Y); // 退: the warning first
		assertTrue(host.until(() -> host.shows(DIALOG, 300, 250), 20));
		host.tap(400, 312);
		assertTrue(sent("a R2_"));
		assertTrue(host.until(() -> gv.mgs == 0, 40));
		host.tap(765, 115);
		host.settle(5);
		host.tap(50, 220);
		assertTrue(host.until(() -> Param.getInstance().arenaSelf.escapeTime == 1, 40));
		assertEquals(99, Param.getInstance().arenaSelf.score);
	}

	@Test
	public void aFriendsDefendersAreShownInTheirCity() {
		signIn("kim");
		logOut();
		signInAgain("lee");
		visitFirst();
		host.tap(37, 374); // 防守
		assertTrue(got("v 10001_D"));
		fighting();
		host.tap(START_X, LOWER_Y);
		assertTrue(got("a FA"));
		assertTrue(host.until(() -> gv.t_army != null && gv.t_army.size() == 6, 20));
		host.tap(START_X, START_Y);
		assertTrue(sent("a T_弓兵"));
		assertTrue(host.until(() -> gv.mgs == 0, 40));
		host.tap(763, 443); // 主城
		assertTrue(got("l"));
		logOut();
		signInAgain("kim");
		wheel(HALL, 5, 7); // 守军
		assertTrue(got("b 1_CZ"));
		assertTrue(host.until(() -> gv.mgs == 1 && gv.fightType == 4 && gv.t_army != null && gv.t_army.size() == 6, 100));
		host.tap(126, BOTTOM); // the next defender: there is none
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 20));
		host.tap(400, 30);
		host.tap(BATTLE_LEAVE, BOTTOM);
		assertTrue(host.until(() -> gv.mgs == 0, 40));
	}

	@Test
	public void theIntroStoryPlaysItsBattleThenItsEndCanBeSkipped() {
		name = "max";
		host.welcome();
		host.tap(680, 430);
		host.waitTicks(3);
		host.type(name);
		assertTrue(host.until(() -> gv.mgs == 2 && host.shows(0xff3b2a1a, 400, 472), 100));
		for (int page = 0; page < 7; page++) {
			host.tap(730, 445); // 确定
			host.settle(5);
		}
		assertTrue(sent("a UN"));
		assertTrue(host.until(() -> gv.mgs == 1 && gv.fightType == 3 && gv.FIGHT_BEGIN, 100));
		assertTrue(host.until(() -> gv.FIGHT_END, 2400));
		assertTrue(host.until(() -> gv.mgs == 2, 60));
		host.settle(5);
		host.tap(60, 40); // 跳过
		assertTrue(host.until(() -> gv.mgs == 0, 40));
		assertFalse(server.got.stream().anyMatch(l -> l.startsWith("max: a R")));
	}

	@Test
	public void theGuideLetsOnlyItsButtonThroughAndReportsTheStep() {
		signIn("ned");
		server.guide("ned");
		assertTrue(host.until(() -> gv.BLN_DRAW_GUIDE, 40));
		host.tap(50, 380); // 任务 is not the guided button
		host.settle(10);
		assertFalse(server.got.contains("ned: m NL"));
		host.tap(276, 440); // 建筑
		assertTrue(got("c BL_0"));
		assertTrue(got("m NG_1_1"));
		assertFalse(gv.BLN_DRAW_GUIDE);
	}

	@Test
	public void aGuidedWheelStaysOpenUntilItsItemIsTapped() {
		signIn("ola");
		float[] c = centre(HALL);
		host.tap(c[0], c[1]);
		assertTrue(got("c BR_1"));
		server.push("NMG_1_2_3_3_0_0_0_0"); // the guide points at the wheel's 升级
		assertTrue(host.until(() -> gv.BLN_DRAW_GUIDE, 40));
		host.tap(700, 400); // beside the wheel
		host.tap(297, 232);
		assertTrue(got("b 1_U"));
		assertTrue(got("m NG_1_2"));
	}

	@Test
	public void templatesParseIntoUnitsAndSkillsAndABrokenOneIsLeftOut() {
		gv.read_solider(GameServer.template("弓兵", 2));
		Map<String, Object> archer = gv.armyMap.get("弓兵2");
		assertEquals(88, archer.get("hp")); // a level adds a tenth
		assertEquals(3, archer.get("dx"));
		assertEquals("9", archer.get("flyAnuID"));
		gv.read_solider("弓兵,3,1,2");
		assertFalse(gv.armyMap.containsKey("弓兵3"));
		gv.read_solider(GameServer.template("赵云", 1));
		assertTrue(gv.armyMap.containsKey("赵云1"));
		assertEquals(3, gv.armyMap.get("赵云1").get("type")); // a hero
		gv.read_skillEff("401,fire,fire,401,1,1,2,3,1,60,4,0,0,1,0,0,0,0,0,0,0,0,0");
		assertEquals(4, gv.skillEffMap.get("401").get("curCD")); // a skill starts cooling down
		gv.read_skillEff("402,1,1,402");
		assertFalse(gv.skillEffMap.containsKey("402"));
	}

	/** A unit of the given type as the battle holds it, without crits. */
	Map<String, Object> unit(String name, int type) {
		gv.read_solider(GameServer.template(name, 1));
		Map<String, Object> u = new HashMap<>(gv.armyMap.get(name + "1"));
		u.put("type", type);
		u.put("critOdds", 0);
		u.put("y", 0);
		for (String key : new String[] { "buff_time", "buff_cp", "buff_original", "debuff_cp" })
			u.put(key, 0);
		u.put("maxHP", u.get("hp"));
		u.put("fightValue", new Vector<Object>());
		return u;
	}

	/** An empty field of six lines, as the battle keeps it. */
	@SuppressWarnings("unchecked")
	void field() {
		gv.Troops = new List[] { new ArrayList<Object>(), new ArrayList<Object>() };
		gv.Lines = new List[6];
		gv.BL = new int[6];
		for (int l = 0; l < 6; l++) {
			gv.Lines[l] = new ArrayList<Integer>();
			gv.BL[l] = -1;
		}
	}

	/** Puts the unit of the team on the field, listed by its id in each of its lines, the red ones first. */
	@SuppressWarnings("unchecked")
	Map<String, Object> place(Map<String, Object> u, int team, int line, int x) {
		u.put("x", x);
		u.put("y", line);
		u.put("nowAction", (byte) 0);
		u.put("flyAnuID", "0");
		u.put("hp", 1000);
		u.put("maxHP", 1000);
		gv.Troops[team].add(u);
		int id = team * 1000 + gv.Troops[team].size() - 1;
		for (int l = line; l < line + (Integer) u.get("areaY"); l++)
			gv.Lines[l].add(team == 0 ? ++gv.BL[l] : gv.Lines[l].size(), id);
		return u;
	}

	/** The units of the team that the turn hurt or healed. */
	long touched(int team) {
		return gv.Troops[team].stream().filter(u -> (Integer) ((Map<?, ?>) u).get("hp") != 1000).count();
	}

	Object call(String method, Object... args) throws Exception {
		for (Method m : GameView.class.getDeclaredMethods())
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(gv, args);
			}
		throw new NoSuchMethodException(method);
	}

	@Test
	public void aTroopOrAHeroSkillReachesNoMoreUnitsThanItsNumber() throws Exception {
		for (int side : new int[] { 1, 3 }) { // the line above, then the one below
			// A troop that strikes once, with nobody in its own line.
			field();
			Map<String, Object> spear = place(unit("枪兵", 1), 0, 2, 100);
			spear.putAll(Map.of("atkType", 1, "atkNum", 1, "dx", 50, "dy", 1));
			int front = 100 + (Integer) spear.get("areaX");
			place(unit("弓兵", 2), 1, side, front);
			place(unit("弓兵", 2), 1, side, front + 1);
			call("red_move", 2, 0);
			assertEquals(1, touched(1));
			// A troop without an attack type lends its skill to one ally.
			field();
			Map<String, Object> drummer = place(unit("枪兵", 1), 0, 2, 100);
			place(unit("枪兵", 1), 0, side, front);
			place(unit("枪兵", 1), 0, side, front + 1);
			drummer.putAll(Map.of("atkType", 0, "dx", 50, "dy", 1, "skillID", "5A0A0"));
			call("red_move", 2, 0);
			assertEquals(1, gv.Troops[0].stream().filter(u -> ((Map<?, ?>) u).containsKey("changeOff")).count());
			// A hero's skill hits four: one in each of its two lines, then two more around them.
			field();
			gv.read_skillEff("401,fire,fire,401,1,1,2,1,2,60,4,0,0,1,0,0,0,0,0,0,0,0,0");
			Map<String, Object> hero = unit("赵云", 3);
			hero.putAll(Map.of("areaX", 100, "areaY", 2));
			place(hero, 0, 2, 100);
			gv.heroData = new ArrayList<Integer>(List.of(0));
			place(unit("弓兵", 2), 1, 2, 210);
			place(unit("弓兵", 2), 1, 3, 210);
			for (int i = 0; i < 3; i++) // above it, or below its second line
				place(unit("弓兵", 2), 1, side == 1 ? 1 : 4, 200 + i);
			call("red_skill_blue", "401");
			assertEquals(4, touched(1));
		}
		// A cut of an ally's attack stops at 0, and is undone only as far as it went.
		Map<String, Object> drummer = unit("枪兵", 1), ally = unit("枪兵", 1);
		drummer.put("skillID", "-50A0A0");
		ally.put("damage", 30);
		call("troop_damage_solider_skill", drummer, ally);
		assertEquals(0, ally.get("damage"));
		call("soliderSkillCd", ally);
		call("soliderSkillCd", ally);
		assertEquals(30, ally.get("damage"));
	}

	@Test
	public void damageFollowsAttackAndDefenceTypesAndHpKeepsItsLimits() {
		Map<String, Object> spear = unit("枪兵", 1), archer = unit("弓兵", 1), hero = unit("赵云", 3);
		assertFalse(gv.troop_damage(spear, archer)); // spear (1) on archer (2): twice 30 - 4
		assertEquals(80 - 52, archer.get("hp"));
		assertTrue(gv.troop_damage(spear, archer));
		gv.troop_damage(spear, hero); // on a hero: half of 30 - 15
		assertEquals(400 - 7, hero.get("hp"));
		assertEquals(7, gv.getChangeHp(393, 400, 20)); // no healing past full
		assertEquals(-5, gv.getChangeHp(5, 400, -20)); // nor hurting below none
	}
}
