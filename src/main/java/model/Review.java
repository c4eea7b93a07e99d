/*
 * Holds the author, rating and text of a review, with "author_name" mapped to authorName; it is
 * Serializable as part of PlaceResult.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One user review of a place. */
public class Review implements Serializable {
    @SerializedName("author_name")
    public String authorName;
    public String rating;
    public String text;
}
