/*
 * Holds the settings PrayerTimesCalculator reads, plus the sun math it calls. The method constants
 * are plain instance ints, so calcMethod, asrJuristic and adjustHighLats start as jafari, shafii
 * and adjustMidNight. computeTime reads this object's jDate and lat, and a NaN time prints as
 * invalidTime.
 */
package app.prayer2;

import java.util.HashMap;

/**
 * Parameters and astronomy helpers for PrayerTimesCalculator (the PrayTime method). Times are in
 * hours, angles in degrees; jDate, lat and lng are set by the calculator before each use.
 */
public final class PrayerConfig {

    // calculation methods
    public int jafari = 0, karachi = 1, isna = 2, mwl = 3, makkah = 4, egypt = 5, tehran = 6;
    // juristic methods for Asr (shadow ratio - 1)
    public int shafii = 0, hanafi = 1;
    // high-latitude adjustments
    public int adjustNone = 0, adjustMidNight = 1, adjustOneSeventh = 2, adjustAngleBased = 3;
    // time formats
    public int time12 = 1, time12NoSuffix = 2, floating = 3;

    public int calcMethod = jafari;
    public int asrJuristic = shafii;
    public int adjustHighLats = adjustMidNight;
    /**
     * 0 matches none of the named formats above.
     */
    public int timeFormat = 0;
    public int dhuhrMinutes = 0;
    public int numIterations = 1;
    public int[] offsets = new int[7];
    public double lat, lng, timeZone, jDate;
    public String invalidTime = "-----";

    /** Per method: fajr angle, maghrib is minutes (1) or angle (0), maghrib value, isha is minutes (1) or angle (0), isha value. */
    public HashMap<Integer, double[]> methodParams = new HashMap<>();

    public PrayerConfig() {
        // Makkah shows the mixed case: Fajr at 18.5°, a Maghrib value of 0 in minutes and an Isha
        // value of 90 in minutes. Jafari instead uses angles of 4° and 14°.
        methodParams.put(jafari, new double[]{16, 0, 4, 0, 14});
        methodParams.put(karachi, new double[]{18, 1, 0, 0, 18});
        methodParams.put(isna, new double[]{15, 1, 0, 0, 15});
        methodParams.put(mwl, new double[]{18, 1, 0, 0, 17});
        methodParams.put(makkah, new double[]{18.5, 1, 0, 1, 90});
        methodParams.put(egypt, new double[]{19.5, 1, 0, 0, 17.5});
        methodParams.put(tehran, new double[]{17.7, 0, 4.5, 0, 14});
    }

    public double degreesToRadians(double d) {
        return d * Math.PI / 180.0;
    }

    public double radiansToDegrees(double r) {
        return r * 180.0 / Math.PI;
    }

    public double fixHour(double h) {
        // Wraps the hour into [0,24): -1 becomes 23 and 25 becomes 1.
        h = h - 24.0 * Math.floor(h / 24.0);
        return h < 0 ? h + 24 : h;
    }

    private double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360 : a;
    }

    /** Declination and equation of time (hours) of the sun on Julian date jd. */
    public double[] sunPosition(double jd) {
        // d counts days from the reference Julian date, and each angle is wrapped to [0,360)
        // before use.
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * Math.sin(degreesToRadians(g)) + 0.020 * Math.sin(degreesToRadians(2 * g)));
        double e = 23.439 - 0.00000036 * d;
        double ra = radiansToDegrees(Math.atan2(Math.cos(degreesToRadians(e)) * Math.sin(degreesToRadians(l)),
                Math.cos(degreesToRadians(l)))) / 15.0;
        double declination = radiansToDegrees(Math.asin(Math.sin(degreesToRadians(e)) * Math.sin(degreesToRadians(l))));
        // Both terms are in hours (q/15 and ra), so the equation of time comes out in hours.
        double equation = q / 15.0 - fixHour(ra);
        return new double[]{declination, equation};
    }

    /** Time (day fraction t as the guess) at which the sun is the given angle below the horizon; above 90 means before noon. */
    public double computeTime(double angle, double t) {
        double declination = sunPosition(jDate + t)[0];
        // Noon in hours, shifted by the equation of time at the guessed moment.
        double noon = fixHour(12 - sunPosition(jDate + t)[1]);
        // v is the hour angle in hours. When the sun never reaches the angle at this latitude, the
        // acos argument falls outside [-1,1], so v and the returned time become NaN.
        double v = radiansToDegrees(Math.acos((-Math.sin(degreesToRadians(angle))
                - Math.sin(degreesToRadians(declination)) * Math.sin(degreesToRadians(lat)))
                / (Math.cos(degreesToRadians(declination)) * Math.cos(degreesToRadians(lat))))) / 15.0;
        // 180 minus an angle has the same sine, so it gives the same v but subtracted: 162 gives
        // the morning time for an 18° depression.
        return noon + (angle > 90 ? -v : v);
    }

    /** Share of the night used for Fajr/Isha under the high-latitude adjustment. */
    public double nightPortion(double angle) {
        if (adjustHighLats == adjustAngleBased) {
            // An angle of 18 gives 0.3 of the night; adjustNone gives 0.
            return angle / 60.0;
        }
        if (adjustHighLats == adjustMidNight) {
            return 0.5;
        }
        if (adjustHighLats == adjustOneSeventh) {
            return 1.0 / 7.0;
        }
        return 0;
    }

    /** "hh:mm am" / "hh:mm pm" (or without the suffix), or invalidTime for NaN. */
    public String floatToTime12(double time, boolean noSuffix) {
        if (Double.isNaN(time)) {
            return invalidTime;
        }
        // Adding half a minute makes the floors below round to the nearest minute: 13.5 gives
        // 01:30 pm and 0.2 gives 12:12 am.
        time = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60);
        String suffix = hours >= 12 ? " pm" : " am";
        // Maps hour 0 to 12, 12 to 12 and 13 to 1.
        hours = (hours + 11) % 12 + 1;
        String result = String.format(java.util.Locale.US, "%02d:%02d", hours, minutes);
        return noSuffix ? result : result + suffix;
    }
}
