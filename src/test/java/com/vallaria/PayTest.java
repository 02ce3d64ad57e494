/*
 * Each test signs in as pia and opens the recharge page, ui_state 100. The pay card is filled
 * field by field through the text-entry activity. The billing result comes from the static
 * PaidForTests.paid flag, which stays false unless a test sets it. A card reaches the server only
 * as an "s V_" line, and a payment only as "s P_".
 */
package com.vallaria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import billing.PaidForTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 34b, 53 and 54: the recharge page, the pay card and the 91 recharge, all ending unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest extends GameFixture {

	@Before
	public void start() {
		signIn("pia");
		host.tap(752, 314); // the payfor button
		assertTrue(host.until(() -> GameView.ui_state == 100, 40));
	}

	@After
	public void end() {
		// The flag is static, so it is reset after each test, or a paid run would carry into the
		// next.
		PaidForTests.paid = false;
	}

	/** The pay card's fields, each through the text-entry activity. */
	void fill(String account, String again) {
		host.tap(400, 235); // 充值卡
		assertTrue(host.until(() -> GameView.ui_state == 21 && gv.payCard != null, 40));
		// Four fields, tapped at y 180, 243, 306 and 369, each row 63 pixels below the last.
		String[] values = { account, again, "1234567890", "8888" };
		for (int i = 0; i < values.length; i++) {
			host.tap(618, 180 + 63 * i);
			host.waitTicks(3);
			host.type(values[i]);
		}
		host.settle(5);
		host.tap(720, 447); // 确定
	}

	@Test
	public void aPayCardIsRefusedByBillingAndTheClientSaysSo() {
		fill("pia", "pia");
		assertTrue(got("s V_pia"));
		assertTrue(host.until(() -> gv.BLN_HINT_INFO, 60));
		assertFalse(server.got.stream().anyMatch(l -> l.contains("s P_")));
		// The card stays open after billing refuses it.
		assertNotNull(gv.payCard);
	}

	@Test
	public void thePayCardWantsTheSameAccountTwice() {
		fill("pia", "pib");
		host.settle(20);
		assertTrue(gv.BLN_HINT_INFO);
		// Different accounts stop the card in the client, so no "s V_" line is sent.
		assertFalse(server.got.stream().anyMatch(l -> l.contains("s V_")));
	}

	@Test
	public void the91RechargeEndsUnpaid() {
		host.tap(400, 335); // 91充值
		assertTrue(got("s C_91"));
		// After "s C_91" the client sends a line starting "s A_91_"; while unpaid, no "s P_"
		// follows.
		assertTrue(host.until(() -> server.got.stream().anyMatch(l -> l.startsWith("pia: s A_91_")), 40));
		host.settle(10);
		assertTrue(gv.BLN_HINT_INFO);
		assertFalse(server.got.stream().anyMatch(l -> l.contains("s P_")));
	}

	@Test
	public void aPaid91RechargeIsReportedToTheServer() {
		PaidForTests.paid = true;
		host.tap(400, 335);
		assertTrue(host.until(() -> server.got.stream().anyMatch(l -> l.startsWith("pia: s P_91_")), 60));
	}
}
