/*
 * Holds the list of nearby search results and the status text of the answer.
 */
package model;

import java.util.List;

/** Places nearby search answer. */
public class PlacesResponse {
    public List<PlaceResult> results;
    public String status;
}
