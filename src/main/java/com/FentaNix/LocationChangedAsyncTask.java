package com.FentaNix;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Computes the qibla bearing off the main thread from the latitude and longitude of the first
 * Location passed to execute. It then sends the result back through the given Handler from
 * onPostExecute.
 */
class LocationChangedAsyncTask extends AsyncTask<Location, Void, Double> {
	
	private final Handler mHandler;
	
	public LocationChangedAsyncTask(Handler handler) {
		super();
		mHandler = handler;
	}
	
	@Override
	protected Double doInBackground(Location... locations) {
		assert locations[0] != null;
		// Only locations[0] is read; any further arguments are ignored.
		return QiblaDirectionCalculator.getQiblaDirectionFromNorth(locations[0].getLatitude(), locations[0].getLongitude());
	}
	
	@Override
	protected void onPostExecute(Double result) {
		Message message = mHandler.obtainMessage();
		// Receivers must match what == 3 and read the bearing as a double under the key
		// "qiblaDirection".
		message.what = 3;
		Bundle bundle = new Bundle();
		bundle.putDouble("qiblaDirection", result);
		message.setData(bundle);
		mHandler.sendMessage(message);
	}
	
}
