/*
 * Static billing state shared by the whole app. BillingService sets the context, requestPurchase
 * asks the store and records its answer, and then the registered handler is pinged.
 */
package com.FentaNix;

import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.MarketBillingService;

/**
 * The app's side of in-app billing (Remove Ads). Purchases are asked of the store while
 * BillingService runs; the store's answer becomes latestPurchase, and the completed handler is told.
 */
public class BillingHelper {

	/** The store's answer to the last purchase request; unpaid until the store says otherwise. */
	public static Purchase latestPurchase = new Purchase("", false);

	/**
	 * Null whenever BillingService is not running.
	 */
	static Context serviceContext;
	private static Handler completedHandler;

	public static class Purchase {
		public final String itemId;
		private final boolean purchased;

		public Purchase(String itemId, boolean purchased) {
			this.itemId = itemId;
			this.purchased = purchased;
		}

		public boolean isPurchased() {
			return purchased;
		}
	}

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	/** True while BillingService is running and the store offers billing. */
	public static boolean isBillingSupported() {
		// The null check runs first, so the store is never asked without a running service.
		return serviceContext != null && MarketBillingService.isBillingSupported(serviceContext);
	}

	public static void requestPurchase(Context activityContext, String itemId) {
		// Replaced on every request, so only the last item's outcome is kept.
		latestPurchase = new Purchase(itemId, MarketBillingService.purchase(activityContext, itemId));
		if (completedHandler != null) {
			// An empty message with what 0; the handler reads latestPurchase for the result. With
			// no handler set, nobody is told.
			completedHandler.sendEmptyMessage(0);
		}
	}
}
