/*
 * Sensor and location callbacks feed two pending angles. Each change is stored under the write
 * lock and then signalled, and the compass later takes and clears both through fetchDeltaAngles.
 * The qibla angle comes back from LocationChangedAsyncTask as a message to a Handler on the main
 * looper.
 */
package com.FentaNix;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to the accelerometer, the magnetometer and location fixes for QiblaCompass. From the
 * sensors it works out the angle the compass rose turns to ("north", minus the device's heading),
 * from a location the qibla bearing from north ("qibla", worked out off the UI thread by
 * LocationChangedAsyncTask). It signals the compass when an angle changes and hands over only the
 * changed ones through fetchDeltaAngles. It also tells the compass when the screen turns down or up
 * and when a location comes.
 */
public class QiblaCompassManager implements SensorEventListener, LocationListener {

	/** Below this upward pull (m/s^2) the screen counts as down: face down or held upright. */
	static final float FACE_UP_MIN_GRAVITY = SensorManager.STANDARD_GRAVITY / 2;
	/** Smaller turns of the heading are not passed on, so the rose does not jitter. */
	static final double MIN_ANGLE_CHANGE = 1.0;

	private final QiblaCompass qiblaCompass;
	private float[] gravity;
	private float[] geomagnetic;
	/**
	 * Starts as up, so a first flat reading raises nothing and only a first down reading calls
	 * onScreenDown.
	 */
	private boolean faceUp = true;
	/**
	 * NaN makes the first comparison false, so the first heading is always passed on.
	 */
	private double lastNorthAngle = Double.NaN;
	// Angles not yet fetched by the compass; null when unchanged since the last fetch.
	private Double newNorthAngle;
	private Double newQiblaAngle;

	private final Handler bearingHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only what 3 is read, with its value under "qiblaDirection"; other messages are
			// ignored.
			if (msg.what == 3) {
				ConcurrencyUtil.directionChangedLock.writeLock().lock();
				newQiblaAngle = msg.getData().getDouble("qiblaDirection");
				ConcurrencyUtil.directionChangedLock.writeLock().unlock();
				qiblaCompass.signalForAngleChange();
			}
		}
	};

	public QiblaCompassManager(QiblaCompass qiblaCompass) {
		this.qiblaCompass = qiblaCompass;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Copied because the framework may reuse the event's array for later events.
			gravity = event.values.clone();
			boolean up = gravity[2] >= FACE_UP_MIN_GRAVITY;
			if (up != faceUp) {
				faceUp = up;
				if (up) {
					qiblaCompass.onScreenUp();
				} else {
					qiblaCompass.onScreenDown();
				}
			}
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = event.values.clone();
		}
		float[] rotation = new float[9];
		// Nothing is passed on until both sensors have reported and a rotation matrix can be built
		// from them.
		if (gravity == null || geomagnetic == null
				|| !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
			return;
		}
		float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
		// The azimuth is negated and turned into degrees, e.g. facing east (90) turns the rose to
		// -90.
		double northAngle = -Math.toDegrees(orientation[0]);
		// Compared without wrapping, so a step from 179.6 to -179.8 counts as 359.4 and passes.
		if (Math.abs(northAngle - lastNorthAngle) < MIN_ANGLE_CHANGE) {
			return;
		}
		lastNorthAngle = northAngle;
		ConcurrencyUtil.directionChangedLock.writeLock().lock();
		// Overwrites any value not yet fetched, so the compass only ever gets the latest.
		newNorthAngle = northAngle;
		ConcurrencyUtil.directionChangedLock.writeLock().unlock();
		qiblaCompass.signalForAngleChange();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// The compass hears of the location before the qibla bearing, which arrives later through
		// bearingHandler.
		new LocationChangedAsyncTask(bearingHandler).execute(location);
		qiblaCompass.onNewLocationFromGPS(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Keys "north" and "qibla": the angles changed since the last call, null for one that did not.
	 */
	public Map<String, Double> fetchDeltaAngles() {
		Map<String, Double> angles = new HashMap<String, Double>();
		// Takes the write lock, not the read lock, because fetching also clears both values.
		ConcurrencyUtil.directionChangedLock.writeLock().lock();
		angles.put("north", newNorthAngle);
		angles.put("qibla", newQiblaAngle);
		newNorthAngle = null;
		newQiblaAngle = null;
		ConcurrencyUtil.directionChangedLock.writeLock().unlock();
		return angles;
	}
}
