package com.FentaNix;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Prayer times from the sun's position: Fajr and Isha at the method's twilight angles, Sunrise and
 * Sunset at 0.833 degrees below the horizon, Dhuhr at solar noon, Asr when an object's shadow is
 * its own length (Shafii) or twice it (Hanafi) beyond its noon shadow, Maghrib at sunset.
 */
public class PrayTime {

	// Asr juristic methods (the shadow factor is the value plus one)
	public int Shafii = 0;
	public int Hanafi = 1;
	// Calculation methods
	public int Karachi = 1;
	public int ISNA = 2;
	public int MWL = 3;
	public int Makkah = 4;
	public int Egypt = 5;
	// High-latitude adjustment: Fajr and Isha no further from sunrise and sunset than angle/60 of the night
	public int AngleBased = 3;

	/** The names of the six rows the dashboard shows: the seven times less Sunset. */
	public static ArrayList<String> timeNames = new ArrayList<String>(
			Arrays.asList("Fajar", "Sun Rise", "Dhuhar", "Asar", "Magrib", "Isha"));

	// Per method: Fajr angle, Isha angle, or Isha minutes after Maghrib when the angle is NaN
	private static final double[][] METHOD_PARAMS = { {}, { 18, 18, 0 }, { 15, 15, 0 },
			{ 18, 17, 0 }, { 18.5, Double.NaN, 90 }, { 19.5, 17.5, 0 } };

	private int asrJuristic = Shafii;
	private int calcMethod = MWL;
	private int adjustHighLats = 0;
	private int[] offsets = new int[7];

	public void setAsrJuristic(int asrJuristic) {
		this.asrJuristic = asrJuristic;
	}

	public int getShafii() {
		return Shafii;
	}

	public int getHanafi() {
		return Hanafi;
	}

	public void setCalcMethod(int calcMethod) {
		this.calcMethod = calcMethod;
	}

	public void setAdjustHighLats(int adjustHighLats) {
		this.adjustHighLats = adjustHighLats;
	}

	/** Minutes added to Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha. */
	public void tune(int[] offsets) {
		this.offsets = offsets.clone();
	}

	/**
	 * Seven 24-hour "HH:mm" times for the date, in the order Fajr, Sunrise, Dhuhr, Asr, Sunset,
	 * Maghrib, Isha; timeZone in hours east of Greenwich. A time the sun never reaches is "-----".
	 */
	public ArrayList<String> getDatePrayerTimes(int year, int month, int day, double latitude,
			double longitude, double timeZone) {
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		// Julian date of the day's local solar midnight
		double jDate = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day
				+ 2 - a + Math.floor(a / 4) - 1524.5 - longitude / 360;
		double[] params = METHOD_PARAMS[calcMethod];
		double asrAltitude = -Math.toDegrees(Math.atan(1 / (asrJuristic + 1
				+ Math.tan(Math.toRadians(Math.abs(latitude - declination(jDate + 13 / 24.0)))))));
		double[] times = {
				noon(jDate + 5 / 24.0) - hourAngle(jDate + 5 / 24.0, params[0], latitude),
				noon(jDate + 6 / 24.0) - hourAngle(jDate + 6 / 24.0, 0.833, latitude),
				noon(jDate + 12 / 24.0),
				noon(jDate + 13 / 24.0) + hourAngle(jDate + 13 / 24.0, asrAltitude, latitude),
				noon(jDate + 18 / 24.0) + hourAngle(jDate + 18 / 24.0, 0.833, latitude), 0,
				noon(jDate + 18 / 24.0) + hourAngle(jDate + 18 / 24.0, params[1], latitude) };
		times[5] = times[4];
		if (Double.isNaN(params[1])) {
			times[6] = times[5] + params[2] / 60;
		}
		if (adjustHighLats == AngleBased) {
			double night = 24 - (times[4] - times[1]);
			if (!(times[1] - times[0] <= params[0] / 60 * night)) {
				times[0] = times[1] - params[0] / 60 * night;
			}
			if (!Double.isNaN(params[1]) && !(times[6] - times[4] <= params[1] / 60 * night)) {
				times[6] = times[4] + params[1] / 60 * night;
			}
		}
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < times.length; i++) {
			double time = times[i] + timeZone - longitude / 15 + offsets[i] / 60.0 + 0.5 / 60;
			if (Double.isNaN(time)) {
				result.add("-----");
				continue;
			}
			time = time - 24 * Math.floor(time / 24);
			int hour = (int) time;
			result.add(String.format("%02d:%02d", hour, (int) ((time - hour) * 60)));
		}
		return result;
	}

	// The sun's declination and the equation of time (hours) at a Julian date
	private static double[] sunPosition(double jd) {
		double d = jd - 2451545.0;
		double g = Math.toRadians(357.529 + 0.98560028 * d);
		double q = 280.459 + 0.98564736 * d;
		double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
		double e = Math.toRadians(23.439 - 0.00000036 * d);
		double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
		double eqt = q / 15 - ra;
		return new double[] { Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(l))),
				eqt - 24 * Math.round(eqt / 24) };
	}

	private static double declination(double jd) {
		return sunPosition(jd)[0];
	}

	// Solar noon in hours of local solar time
	private static double noon(double jd) {
		return 12 - sunPosition(jd)[1];
	}

	// Hours from noon until the sun is the given angle below the horizon; NaN if it never is
	private static double hourAngle(double jd, double angle, double latitude) {
		double decl = Math.toRadians(declination(jd));
		double lat = Math.toRadians(latitude);
		return Math.toDegrees(Math.acos((-Math.sin(Math.toRadians(angle)) - Math.sin(decl) * Math.sin(lat))
				/ (Math.cos(decl) * Math.cos(lat)))) / 15;
	}
}
