package model;

/** Place details answer. */
public class UtilityResponse {
    public PlaceResult result;
    public String status;
}
