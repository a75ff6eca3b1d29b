/*
 * Stand-in for the payment (billing) service that CheckstandActivity asks to pay an order; the real
 * service cannot be had here. It answers "unpaid" for every order, unless a test's own call has set
 * that order paid with setPaidForTest.
 */
package com.payment;

import java.util.HashSet;
import java.util.Set;

public final class PaymentService {
	private static final Set<String> paidOrders = new HashSet<String>();

	private PaymentService() {
	}

	public static void setPaidForTest(String orderNo) {
		paidOrders.add(orderNo);
	}

	/** Pays the order; true only when it is paid. */
	public static boolean pay(String orderNo) {
		return paidOrders.contains(orderNo);
	}
}
