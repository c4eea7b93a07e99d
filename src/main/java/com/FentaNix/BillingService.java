/*
 * A started service with no binding; its lifetime marks when billing is available.
 */
package com.FentaNix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app connected to the store for BillingHelper while it runs.
 */
public class BillingService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		BillingHelper.serviceContext = this;
	}

	@Override
	public void onDestroy() {
		// Cleared before the service goes away, so isBillingSupported answers false afterwards.
		BillingHelper.serviceContext = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
