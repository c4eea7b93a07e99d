/*
 * Wraps the location of a place, and is Serializable because PlaceResult holds it.
 */
package model;

import java.io.Serializable;

public class Geometry implements Serializable {
    public PlaceLocation location;
}
