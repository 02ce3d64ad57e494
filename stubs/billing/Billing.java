package billing;

/**
 * Stand-in for the payment services the game hands its recharges to (the 91 platform's pay, the
 * mall's offers, Alipay): billing is not rebuilt, so every payment ends unpaid. Only test code can
 * make it answer paid, through the class billing.PaidForTests that exists among the tests alone.
 */
public class Billing {

	/** Whether the payment went through. */
	public static boolean pay(String what) {
		System.out.println("-- billing: " + what);
		try {
			return Class.forName("billing.PaidForTests").getField("paid").getBoolean(null);
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}
}
