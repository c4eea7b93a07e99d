/*
 * One static method that computes the forward azimuth from a point to fixed Kaaba coordinates.
 */
package com.FentaNix;

/**
 * Works out the qibla: the initial great-circle bearing from a place to the Kaaba.
 */
public class QiblaDirectionCalculator {

	static final double KAABA_LATITUDE = 21.42251;
	static final double KAABA_LONGITUDE = 39.82616;

	/**
	 * Degrees clockwise from true north, 0 up to 360, from (latitude, longitude) to the Kaaba.
	 */
	public static double getQiblaDirectionFromNorth(double latitude, double longitude) {
		double lat = Math.toRadians(latitude);
		double kaabaLat = Math.toRadians(KAABA_LATITUDE);
		double dLon = Math.toRadians(KAABA_LONGITUDE - longitude);
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(kaabaLat),
				Math.cos(lat) * Math.sin(kaabaLat) - Math.sin(lat) * Math.cos(kaabaLat) * Math.cos(dLon)));
		// atan2 gives -180 to 180; adding 360 and taking the remainder maps -60 to 300 and leaves
		// 90 as 90.
		return (bearing + 360) % 360;
	}
}
