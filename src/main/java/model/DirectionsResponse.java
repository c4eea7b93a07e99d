/*
 * Keeps only the distance part of a directions answer: the routes, their legs, and each leg's
 * distance as display text and as a number.
 */
package model;

import java.util.List;

/** Directions answer: routes, each with its legs and their distance. */
public class DirectionsResponse {
    public List<Route> routes;
    public String status;

    public static class Route {
        public List<Leg> legs;
    }

    public static class Leg {
        public Distance distance;
    }

    public static class Distance {
        public String text;
        public int value;
    }
}
