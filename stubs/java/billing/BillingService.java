package billing;

/**
 * Stand-in for the payment provider's SDK, which cannot be had here. Every payment answers
 * unpaid; only a test may set it to answer paid.
 */
public class BillingService {
	public static final String PAID = "paid";
	public static final String UNPAID = "unpaid";
	private static boolean paidForTests;

	/** For tests only. */
	public static void setPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	/** Asks the provider to pay the order; answers PAID or UNPAID. */
	public static String pay(String orderNumber, String amount) {
		return paidForTests ? PAID : UNPAID;
	}
}
