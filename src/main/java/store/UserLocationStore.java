/*
 * Keeps a latitude and a longitude as strings and a range as an int in static fields, so one copy
 * is shared by the whole process; the setters only assign, with no checks on format or range.
 */
package store;

/** The user's location and search range, restored by AppController at start. */
public final class UserLocationStore {

    public static String latitude;
    public static String longitude;
    public static int range;

    public static void setLatitude(String value) {
        latitude = value;
    }

    public static void setLongitude(String value) {
        longitude = value;
    }

    public static void setRange(int value) {
        range = value;
    }
}
