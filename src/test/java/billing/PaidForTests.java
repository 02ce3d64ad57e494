package billing;

/** Test code only: lets the billing stand-in answer paid, to test the paid branch. */
public class PaidForTests {
	public static boolean paid;
}
