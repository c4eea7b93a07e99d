/*
 * Holds three shared DecimalFormat patterns; fetchSession does nothing, so callers may call it any
 * number of times.
 */
package app.prayer2;

import java.text.DecimalFormat;
import java.text.Format;

/** Number formats for the AR screen's coordinate, bearing and distance texts. */
public class SessionHelper {
    /**
     * Four decimals, e.g. 21.42251 prints as 21.4225.
     */
    public Format coordinateFormat = new DecimalFormat("0.0000");
    public Format bearingFormat = new DecimalFormat("0.0");
    public Format distanceFormat = new DecimalFormat("0.00");

    /** Called before each page switch; there is no session state to load. */
    public void fetchSession() {
    }
}
