/*
 * Fields of one place as received. Every nested type is Serializable, so the whole object can be
 * serialized, and rating stays text rather than a number.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A place as the Places web API gives it (nearby search result or place details). */
public class PlaceResult implements Serializable {
    @SerializedName("place_id")
    public String placeId;
    public String id;
    public String name;
    public String vicinity;
    /**
     * The JSON key "formatted_address" fills address.
     */
    @SerializedName("formatted_address")
    public String address;
    public String rating;
    public String website;
    public Geometry geometry;
    public List<CarouselItem> photos;
    public List<Review> reviews;
}
