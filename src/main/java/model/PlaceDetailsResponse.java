/*
 * Holds one place under result and the status text of the answer.
 */
package model;

/** Place details answer. */
public class PlaceDetailsResponse {
    public PlaceResult result;
    public String status;
}
