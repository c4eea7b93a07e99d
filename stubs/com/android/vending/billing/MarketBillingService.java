// Stand-in for Google Play's in-app billing store (not on this machine): it offers billing and
// answers every purchase request unpaid.
package com.android.vending.billing;

import android.content.Context;

public final class MarketBillingService {

	public static boolean isBillingSupported(Context context) {
		return true;
	}

	/** Whether itemId is now paid for: never, here. */
	public static boolean purchase(Context context, String itemId) {
		return false;
	}
}
