/*
 * Computes the seven daily prayer times for a date and location. It reads the time zone, Asr
 * juristic rule, calculation method, high-latitude rule and daylight-saving flag from preferences
 * into a PrayerConfig. It then derives the Julian date and refines hour estimates through repeated
 * calculatePrayerTimes passes. Finally it shifts the results to clock time, applies minute-based
 * and high-latitude corrections and offsets, and formats them. The settings object is overwritten
 * on each call, so its fields reflect the latest request.
 */
package app.prayer2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.preferences.LocationPreferences;

public final class PrayerTimesCalculator {
	public PrayerConfig settings;

	public LocationPreferences prefs;

	public int juristicMethod = 1;
	public int calcMethod = 1;
	public double timeZoneOffset;

	public PrayerTimesCalculator(Context context) {
		settings = new PrayerConfig();
		prefs = new LocationPreferences(context);
	}

	public final ArrayList<String> getPrayerTimes(final Calendar cal, final double lat, final double lon,
			final boolean autoOption) {
		if (autoOption) {
			TimeZone tz = TimeZone.getDefault();
			final int milliseconds = tz.getOffset(new Date().getTime());

			// The integer division by 60 keeps whole minutes only. For example, +5:30 gives
			// 19800000 ms, then 19800 s, then 330 min, and finally an offset of 5.5 hours.
			final int seconds = milliseconds / 1000;
			final double minutes = seconds / 60;
			timeZoneOffset = minutes / 60;

		} else {
			// A stored value is parsed as decimal hours and throws NumberFormatException if it
			// isn't numeric; an empty value falls back to the device zone's current offset.
			String timeZone = prefs.sharedPreferences.getString("TimeZoneValue", "");
			if (!timeZone.equals("")) {
				timeZoneOffset = Double.parseDouble(timeZone);

			} else {

				final TimeZone tz = TimeZone.getDefault();

				final int milliseconds = tz.getOffset(new Date().getTime());

				final int seconds = milliseconds / 1000;
				final double minutes = seconds / 60;
				timeZoneOffset = minutes / 60;

			}
		}

		// Stored numbers outside a switch's cases leave the matching settings field as it was.
		int juristicMethod = prefs.sharedPreferences.getInt("juristic_no", 0);
		this.juristicMethod = juristicMethod;
		int calcMethod = prefs.sharedPreferences.getInt("calc_meth", 2);
		this.calcMethod = calcMethod;
		int latAdjustMethod = prefs.sharedPreferences.getInt("adjustment", 0);

		settings.timeFormat = settings.time12;

		switch (juristicMethod) {
		case 0:
			settings.asrJuristic = settings.shafii; 
			break;
		case 1:
			settings.asrJuristic = settings.hanafi; 
			break;
		}

		// Both 0 and 7 select jafari.
		switch (calcMethod) {
		case 0:
			settings.calcMethod = settings.jafari; 
			break;
		case 1:
			settings.calcMethod = settings.karachi; 
			break;
		case 2:
			settings.calcMethod = settings.isna; 
			break;
		case 3:
			settings.calcMethod = settings.mwl; 
			break;
		case 4:
			settings.calcMethod = settings.makkah; 
			break;
		case 5:
			settings.calcMethod = settings.egypt; 
			break;
		case 6:
			settings.calcMethod = settings.tehran; 
			break;
		case 7:
			settings.calcMethod = settings.jafari; 
			break;
		}

		switch (latAdjustMethod) {
		case 0:
			settings.adjustHighLats = settings.adjustNone; 
			break;
		case 1:
			settings.adjustHighLats = settings.adjustMidNight; 
			break;
		case 2:
			settings.adjustHighLats = settings.adjustOneSeventh; 
			break;
		case 3:
			settings.adjustHighLats = settings.adjustAngleBased; 
			break;
		}

		Log.e("Juristic", String.valueOf(settings.asrJuristic));
		Log.e("CALCULATION_METHOD", String.valueOf(settings.calcMethod));
		Log.e("LATITUDE_ADJUSTMENT", String.valueOf(settings.adjustHighLats));

		// Daylight saving adds 60 minutes to each of the seven offsets, which are applied after
		// all other corrections.
		boolean dayLightSaving = prefs.sharedPreferences.getBoolean("day_light_saving", false);
		if (dayLightSaving) {
			final int[] adjustArray = new int[] { 60, 60, 60, 60, 60, 60, 60 };
			for (int i = 0; i < 7; i++) {
				settings.offsets[i] = adjustArray[i];
			}
		} else {
			final int[] adjustArray = new int[] { 0, 0, 0, 0, 0, 0, 0 };
			for (int i = 0; i < 7; i++) {
				settings.offsets[i] = adjustArray[i];
			}

		}
		final int year = cal.get(Calendar.YEAR), month = cal
				.get(Calendar.MONTH) + 1, day = cal.get(Calendar.DATE);
		final double tz = timeZoneOffset;

		// Starting estimates in hours for Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha, in
		// the index order used throughout.
		int[] timeNums = { 5, 6, 12, 13, 18, 18, 18 };
		settings.lat = lat;
		settings.lng = lon;
		settings.timeZone = tz;
		int Y = year;
		int M = month;
		final int D = day;
		// January and February count as months 13 and 14 of the previous year. For 1 Jan 2000 this
		// gives Y 1999, M 13, A 19 and B -13, so JD = 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
		if (M <= 2) {
			Y -= 1;
			M += 12;
		}
		// Julian date, shifted by the longitude
		final double A = Math.floor(Y / 100.);
		final double B = 2 - A + Math.floor(A / 4);
		final double JD = Math.floor(365.25 * (Y + 4716)) + Math.floor(30.6001 * (M + 1)) + D + B - 1524.5;
		// Longitude divided by 15 gives hours and then by 24 gives days, so 90° east moves the
		// date back by 0.25 days.
		settings.jDate = JD - (settings.lng / (15 * 24));
		double[] times = new double[timeNums.length];
		for (int i = 0; i < timeNums.length; i++) {
			times[i] = timeNums[i];
		}
		// Each pass feeds the previous results back in as the estimates, so more iterations refine
		// the times further.
		for (int i = 1; i <= settings.numIterations; i++) {
			times = calculatePrayerTimes(times);
		}
		for (int i = 0; i < times.length; i++) {
			// Converts to the requested zone by adding timeZone minus lng/15 hours; for example,
			// zone 5.5 at longitude 67.5 adds 1.0 hour.
			times[i] += settings.timeZone - settings.lng / 15;
		}
		times[2] += settings.dhuhrMinutes / 60;
		// Method parameters hold five values: index 0 is the Fajr angle, 1 and 3 are flags, and 2
		// and 4 are the Maghrib and Isha values. When a flag is 1, the value counts as minutes
		// after Sunset or Maghrib.
		if (settings.methodParams.get(settings.calcMethod)[1] == 1.0) {
			times[5] = times[4] + settings.methodParams.get(settings.calcMethod)[2] / 60;
		}
		if (settings.methodParams.get(settings.calcMethod)[3] == 1.0) {
			times[6] = times[5] + settings.methodParams.get(settings.calcMethod)[4] / 60;
		}
		if (settings.adjustHighLats == settings.adjustNone) {
		} else {
			// Night is sunrise minus sunset, wrapped by fixHour. Fajr, Isha and Maghrib that are
			// missing (NaN) or further from sunrise or sunset than their portion of it move to that
			// portion.
			final double nightTime = settings.fixHour(times[1] - times[4]);
			final double fajrDiff = nightTime * settings.nightPortion(settings.methodParams.get(settings.calcMethod)[0]);
			// The negated test is also true when a time is NaN, since NaN comparisons are false,
			// so missing times get replaced too.
			if (!(times[1] - times[0] <= fajrDiff))
				times[0] = times[1] - fajrDiff;

			double portion;
			// Isha uses its own angle when that angle applies (flag 0); otherwise it uses 18.
			if (settings.methodParams.get(settings.calcMethod)[3] == 0.) {
				portion = settings.nightPortion(settings.methodParams.get(settings.calcMethod)[4]);
			} else {
				portion = settings.nightPortion(18);
			}
			if (!(times[6] - times[4] <= nightTime * portion))
				times[6] = times[4] + nightTime * portion;
			int calcMethod2 = settings.calcMethod;
			double portion2;
			// Maghrib follows the same rule: it uses its angle when flag 1 is 0, otherwise 4.
			if (settings.methodParams.get(calcMethod2)[1] == 0.) {
				portion2 = settings.nightPortion(settings.methodParams.get(calcMethod2)[2]);
			} else {
				portion2 = settings.nightPortion(4);
			}
			if (!(times[5] - times[4] <= nightTime * portion2))
				times[5] = times[4] + nightTime * portion2;
		}
		for (int i = 0; i < times.length; i++) {
			times[i] += settings.offsets[i] / 60.0;
		}
		final ArrayList<String> result = new ArrayList<String>();
		// Floating output gives raw decimal hours, while the other formats give one string per
		// prayer.
		if (settings.timeFormat == settings.floating) {
			for (int i = 0; i < times.length; i++) {
				result.add(String.valueOf(times[i]));
			}
		} else {
			for (int i = 0; i < 7; i++) {
				if (settings.timeFormat == settings.time12) {
					result.add(settings.floatToTime12(times[i], false));
					continue;
				}
				if (settings.timeFormat == settings.time12NoSuffix) {
					result.add(settings.floatToTime12(times[i], true));
					continue;
				}
				double time = times[i];
				String timeString = settings.invalidTime;
				// A NaN time keeps the invalidTime text.
				if (!Double.isNaN(time)) {
					// Adding half a minute makes the later flooring round to the nearest minute.
					// For example, 13.7499 h becomes 13:45 rather than 13:44.
					time += .5 / 60;
					final double hours = settings.fixHour(time);
					final int hour = (int) Math.floor(hours);
					final double min = Math.floor((hours - hour) * 60);
					// Hours and minutes below 10 each get a leading zero, so 9 h 5 min becomes
					// "09:05".
					if (hour >= 0 && hour <= 9 && min >= 0 && min <= 9) {
						timeString = "0" + hour + ":0" + Math.round(min);
					} else if (hour >= 0 && hour <= 9) {
						timeString = "0" + hour + ":" + Math.round(min);
					} else if (min < 0 || min > 9) {
						timeString = hour + ":" + Math.round(min);
					} else {
						timeString = hour + ":0" + Math.round(min);
					}
				}
				result.add(timeString);
			}
		}
		final String updatedPrayerCheckTime = "1";
		// Inserting "1" at index 0 shifts the seven times to indices 1 to 7.
		result.add(0, updatedPrayerCheckTime);
		return result;
	}

	/**
	 * Divides the hour estimates in the given array in place to turn them into day fractions, then
	 * computes each time from its angle.
	 */
	private double[] calculatePrayerTimes(final double[] times) {
		for (int i = 0; i < 7; i++) {
			times[i] /= 24.;
		}
		final double Fajr = settings.computeTime(180. - settings.methodParams.get(settings.calcMethod)[0], times[0]);
		// 179.167 and 0.833 are 180 − 0.833 and 0.833, the same depression applied on the morning
		// and evening sides for Sunrise and Sunset.
		final double Sunrise = settings.computeTime(179.167, times[1]);
		final double Dhuhr = settings.fixHour(12 - settings.sunPosition(settings.jDate + times[2])[1]);
		// Asr uses the angle whose cotangent is asrJuristic + 1 plus the tangent of the gap
		// between latitude and element 0 of sunPosition.
		final double Asr = settings.computeTime(-settings.radiansToDegrees(
						Math.atan2(1, settings.asrJuristic + 1 + Math.tan(settings.degreesToRadians(Math.abs(settings.lat - settings.sunPosition(settings.jDate + times[3])[0]))))),
				times[3]);
		final double Sunset = settings.computeTime(0.833, times[4]);
		final double Maghrib = settings.computeTime(settings.methodParams.get(settings.calcMethod)[2], times[5]);
		final double Isha = settings.computeTime(settings.methodParams.get(settings.calcMethod)[4], times[6]);
		return new double[]{Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha};
	}

}
