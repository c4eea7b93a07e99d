/*
 * A plain holder for one mosque's saved record: its identity, who last updated it and when, and
 * each prayer time as text. There are no checks, so the format depends on whoever writes it.
 */
package model;

/** A mosque's saved timings, one child of the timings database. Times read "h:mm:AM". */
public class PoiDetails {
    public String key;
    public String placeId;
    public String name;
    public String address;
    public String lastUpdate;
    public String updatedBy;
    public String timings;
    public String prayerTime;
    public String fajrTime;
    public String zuharTime;
    public String asrTime;
    public String maqribTime;
    public String eshaTime;
    public String jumaahTime;
}
