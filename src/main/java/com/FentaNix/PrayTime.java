/*
 * Callers set the Asr school, the method, the high-latitude rule and the minute offsets, then call
 * getDatePrayerTimes. That method turns the date into a Julian day, asks PrayerConfig for the time
 * the sun reaches each angle, and formats the results. The settings persist for every later call
 * on the object.
 */
package com.FentaNix;

import java.util.ArrayList;
import java.util.Arrays;

import app.prayer2.PrayerConfig;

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
		// Cloned, so later changes to the caller's array do not move the times. It needs at least
		// seven entries, because the formatting loop reads offsets[0] to offsets[6].
		this.offsets = offsets.clone();
	}

	/**
	 * Seven 24-hour "HH:mm" times for the date, in the order Fajr, Sunrise, Dhuhr, Asr, Sunset,
	 * Maghrib, Isha; timeZone in hours east of Greenwich. A time the sun never reaches is "-----".
	 */
	public ArrayList<String> getDatePrayerTimes(int year, int month, int day, double latitude,
			double longitude, double timeZone) {
		// January and February count as months 13 and 14 of the year before, e.g. February 2024
		// becomes month 14 of 2023.
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		PrayerConfig sun = new PrayerConfig();
		sun.adjustHighLats = adjustHighLats;
		sun.lat = latitude;
		// Julian date of the day's local solar midnight
		sun.jDate = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day
				+ 2 - a + Math.floor(a / 4) - 1524.5 - longitude / 360;
		// Per method: Fajr angle, then Isha as minutes after Maghrib (params[3] 1) or an angle (0) in params[4]
		double[] params = sun.methodParams.get(calcMethod);
		// The shadow factor is asrJuristic + 1, so Shafii uses 1 and Hanafi 2. The result is
		// negated because computeTime takes angles below the horizon.
		double asrAltitude = -Math.toDegrees(Math.atan(1 / (asrJuristic + 1
				+ Math.tan(Math.toRadians(Math.abs(latitude - sun.sunPosition(sun.jDate + 13 / 24.0)[0]))))));
		// computeTime counts an angle above 90 as 180 less the angle below the horizon before noon
		double[] times = {
				sun.computeTime(180 - params[0], 5 / 24.0),
				sun.computeTime(180 - 0.833, 6 / 24.0),
				sun.fixHour(12 - sun.sunPosition(sun.jDate + 12 / 24.0)[1]),
				sun.computeTime(asrAltitude, 13 / 24.0),
				sun.computeTime(0.833, 18 / 24.0), 0,
				sun.computeTime(params[4], 18 / 24.0) };
		// Maghrib starts as Sunset; only its own offset can make it differ.
		times[5] = times[4];
		if (params[3] == 1) {
			// Here params[4] is a number of minutes, e.g. 90 puts Isha 1.5 hours after Maghrib.
			times[6] = times[5] + params[4] / 60;
		}
		if (adjustHighLats == AngleBased) {
			// Night is the hours from sunset to the next sunrise, e.g. sunrise 4.0 and sunset 21.0
			// give 7.
			double night = 24 - (times[4] - times[1]);
			double fajrDiff = sun.nightPortion(params[0]) * night, ishaDiff = sun.nightPortion(params[4]) * night;
			// Written as a negated <=, so a NaN Fajr also takes the fallback. For example, angle
			// 18 allows 18/60 of a 7-hour night, 2.1 hours, so Fajr lands at most 2.1 hours before
			// sunrise.
			if (!(times[1] - times[0] <= fajrDiff)) {
				times[0] = times[1] - fajrDiff;
			}
			if (params[3] == 0 && !(times[6] - times[4] <= ishaDiff)) {
				times[6] = times[4] + ishaDiff;
			}
		}
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < times.length; i++) {
			// Shifts to the zone's clock by adding timeZone less longitude/15, then adds the
			// offset minutes. The extra half minute rounds to the nearest minute, because the hour
			// and minute are truncated below.
			double time = times[i] + timeZone - longitude / 15 + offsets[i] / 60.0 + 0.5 / 60;
			if (Double.isNaN(time)) {
				result.add("-----");
				continue;
			}
			// Wraps into 0 to 24, e.g. -1.5 becomes 22.5.
			time = time - 24 * Math.floor(time / 24);
			int hour = (int) time;
			result.add(String.format("%02d:%02d", hour, (int) ((time - hour) * 60)));
		}
		return result;
	}
}
