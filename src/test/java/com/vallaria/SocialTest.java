/*
 * Exercises visiting, friends, messages, stealing and holding cities between two accounts that
 * share one server and one device. The @Before signs nora in once and out again, so her city
 * exists first and the tests address her as 10001, while mia, signed in later, is 10002. Each test
 * switches accounts with logOut and signInAgain and checks both what the client sends and how
 * GameView changes. As these tests expect it, VariableUtil.friendCityState is 0 when nobody holds
 * the visited city, 1 after the visitor sent a formation to defend it, and 2 when the visitor
 * holds it.
 */
package com.vallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.vallaria.constant.VariableUtil;

/** Jobs 44, 46 and 56-58 with 撤军, with two accounts on one stand-in, one after the other on the device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest extends GameFixture {

	@Before
	public void start() {
		server.produceSecs = 1;
		signIn("nora");
		logOut();
	}

	@Test
	public void aVisitShowsTheirCityAndItsButtonsActOnIt() {
		signInAgain("mia");
		visitFirst(); // nora leads the ranking
		assertEquals("nora", gv.O_Name);
		host.tap(106, 443); // 好友
		assertTrue(got("f A_10001"));
		host.tap(37, 374); // 防守: the formation that would help her, left at 退
		assertTrue(got("v 10001_D"));
		// The defence formation screen is open once mgs is 1 and FIGHT_TOUCH_LOGIC is set.
		assertTrue(host.until(() -> gv.mgs == 1 && gv.FIGHT_TOUCH_LOGIC, 100));
		host.tap(651, 206);
		assertTrue(host.until(() -> gv.mgs == 0, 40));
		host.tap(37, 305); // 攻打
		confirm();
		assertTrue(got("v 10001_B"));
		assertTrue(host.until(() -> gv.mgs == 1, 40));
	}

	@Test
	public void stealingAndHarvestingChangeBothCities() {
		signInAgain("mia");
		visitFirst(); // nora leads the ranking
		// centre gives the on-screen point of building 3; the wheel's 偷窃 button sits 109 pixels to
		// its right.
		float[] farm = centre(3);
		host.tap(farm[0], farm[1]);
		host.settle(10);
		host.tap(farm[0] + 109, farm[1]); // 偷窃
		confirm();
		assertTrue(got("v 10001_S_3"));
		// Stealing adds to mia's wood, which is expected to reach 1005.
		assertTrue(host.until(() -> GameView.wood == 1005, 40));
		zoom();
		float[] zoomed = zoomed(3);
		host.tap(zoomed[0], zoomed[1]);
		host.settle(10);
		// Unzoomed, this button sits 109 pixels left of centre; after zoom the offset is scaled by
		// 1.7, to about 185.3.
		host.tap(zoomed[0] - 109 * 1.7f, zoomed[1]); // 收获 for nora, on the zoomed wheel
		confirm();
		assertTrue(got("v 10001_G_3"));
		assertTrue(host.until(() -> GameView.cexp == 5, 40));
		logOut();
		signInAgain("nora");
		// Back as nora, her wood is expected at 1015 after mia's steal and harvest.
		assertEquals(1015, GameView.wood);
	}

	@Test
	public void aMessageLeftInTheirCityIsReadAndDeletedByThem() {
		signInAgain("mia");
		visitFirst(); // nora leads the ranking
		host.tap(37, 443); // 留言
		assertTrue(host.until(() -> GameView.singleSysUI != null, 20));
		host.tap(400, 260);
		host.waitTicks(3);
		host.type("明天一起攻城");
		host.settle(10);
		host.tap(260, 380); // 发送
		assertTrue(got("f F_10001_M_明天一起攻城"));
		host.tap(763, 443); // 主城
		assertTrue(got("l"));
		assertTrue(host.until(() -> GameView.ui_state == 0, 40));
		logOut();
		signInAgain("nora");
		host.tap(120, 440); // 邮件
		assertTrue(got("f Z"));
		host.settle(5);
		host.tap(179, 103); // 玩家邮件
		assertTrue(got("f M"));
		host.settle(5);
		// The message is tapped twice; only then is it expected to show and its read line to be
		// sent.
		host.tap(300, 176);
		host.settle(5);
		host.tap(300, 176);
		// The pattern takes any numeric message id, since the server gives the id.
		assertTrue(host.until(() -> GameView.singleSysUI != null && server.got.stream().anyMatch(l -> l.matches("nora: f M_\\d+_R")), 40));
		host.tap(540, 380); // 关闭
		host.settle(10);
		host.tap(730, 447); // 删除
		// Deleting sends "f D_" with such an id, and the mail list is then expected to be empty.
		assertTrue(host.until(() -> server.got.stream().anyMatch(l -> l.matches("nora: f D_\\d+")), 40));
		assertTrue(host.until(() -> gv.l_email.isEmpty(), 40));
	}

	@Test
	public void aFriendAskedByOneAndAcceptedByTheOtherIsInBothLists() {
		signInAgain("mia");
		host.tap(198, 440); // 好友
		assertTrue(got("f F"));
		host.tap(460, 127); // 查找
		host.waitTicks(3);
		host.type("nora");
		// The search sends the typed name; mia's request to nora then goes out as "f A_10001".
		assertTrue(got("f P_nora"));
		host.settle(5);
		host.tap(715, 186); // 添加
		assertTrue(got("f A_10001"));
		host.tap(765, 115);
		host.settle(5);
		logOut();
		signInAgain("nora");
		host.tap(198, 440);
		assertTrue(got("f F"));
		host.tap(315, 127); // 请求
		host.settle(5);
		host.tap(715, 186); // 同意
		// Accepting sends mia's id, 10002, after which nora's list holds one row with mia at index
		// 1.
		assertTrue(got("f A_10002"));
		assertTrue(host.until(() -> gv.l_friend.size() == 1 && gv.l_friend.get(0)[1].equals("mia"), 40));
		host.tap(765, 115);
		host.settle(5);
		logOut();
		signInAgain("mia");
		host.tap(198, 440);
		assertTrue(got("f F"));
		assertTrue(host.until(() -> gv.l_friend.size() == 1 && gv.l_friend.get(0)[1].equals("nora"), 40));
		assertNotNull(GameView.friendUI);
	}

	@Test
	public void theMainCitysViewListsTheCitiesItHoldsAndItsHolderLetsOneGo() {
		signInAgain("mia");
		// The server makes mia the holder of nora's city directly, so 撤军 can be tried without a
		// fight.
		server.occupy("nora", "mia");
		wheel(1, 2, 7); // the hall's 查看
		assertTrue(got("b 1_L"));
		assertTrue(host.until(() -> GameView.ui_state == 17, 40));
		host.tap(660, 166); // 拜访 nora
		assertTrue(got("v 10001_V"));
		// State 2: mia holds the city she is visiting.
		assertTrue(host.until(() -> visiting() && gv.O_Name.equals("nora") && VariableUtil.friendCityState == 2, 40));
		host.tap(37, 374); // 撤军
		confirm();
		assertTrue(got("v 10001_P"));
		assertTrue(host.until(() -> GameView.ui_state == 0 && gv.b_sprite.size() == 4, 40));
		visitFirst();
		// After 撤军, sent as "v 10001_P", the city is let go, so a new visit shows 0.
		assertEquals(0, VariableUtil.friendCityState); // 防守 and 攻打: nobody holds her city
	}

	@Test
	public void theFormationSentToDefendTheirCityIsTakenBack() {
		signInAgain("mia");
		visitFirst();
		host.tap(37, 374); // 防守
		assertTrue(got("v 10001_D"));
		assertTrue(host.until(() -> gv.mgs == 1 && gv.FIGHT_TOUCH_LOGIC, 100));
		host.settle(5);
		host.tap(720, 364); // 自动布阵
		// The automatic layout is asked for and then sent; the sent line is expected to start with
		// "a T_弓兵".
		assertTrue(got("a FA"));
		host.tap(720, 206); // 开
		assertTrue(host.until(() -> server.got.stream().anyMatch(l -> l.startsWith("mia: a T_弓兵")), 40));
		assertTrue(host.until(() -> gv.mgs == 0, 40));
		host.tap(763, 443); // 主城
		assertTrue(got("l"));
		visitFirst();
		// The defending formation shows on the next visit as state 1, and 撤军 then sends E rather
		// than P.
		assertEquals(1, VariableUtil.friendCityState);
		host.tap(37, 374); // 撤军
		confirm();
		assertTrue(got("v 10001_E"));
		assertTrue(host.until(() -> VariableUtil.friendCityState == 0 && gv.b_sprite.size() == 4, 40));
	}
}
