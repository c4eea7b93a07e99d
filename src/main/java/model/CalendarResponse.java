/*
 * Plain field holders for a monthly prayer calendar answer. Field names such as Fajr carry no
 * @SerializedName, so they must be spelled exactly like the JSON keys.
 */
package model;

import java.util.List;

/** Prayer calendar answer: one entry per day of the month, with its timings and dates. */
public class CalendarResponse {
    public int code;
    public String status;
    public List<Day> data;

    public static class Day {
        public Timings timings;
        public DateInfo date;
    }

    public static class Timings {
        /**
         * Times are kept as the text received, not parsed.
         */
        public String Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha;
    }

    public static class DateInfo {
        public String readable;
        public CalendarDate gregorian;
        public CalendarDate hijri;
    }

    public static class CalendarDate {
        public String date;
    }
}
