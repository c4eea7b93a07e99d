/*
 * Holds the hour, minute and AM/PM marker of a time, each as separate text.
 */
package model;

public class TimeValue {
    public String hour;
    public String minute;
    public String amPm;
}
