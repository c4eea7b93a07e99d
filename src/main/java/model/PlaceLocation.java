/*
 * Latitude and longitude are kept as strings, the form that GeoUtils.getBounds parses.
 */
package model;

import java.io.Serializable;

public class PlaceLocation implements Serializable {
    public String lat;
    public String lng;
}
