/*
 * Holds a single photo reference, read from the key "photo_reference". It is Serializable so that
 * a PlaceResult holding it can be serialized.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One photo of a place, a page of the carousel. */
public class CarouselItem implements Serializable {
    @SerializedName("photo_reference")
    public String photoReference;
}
