/*
 * Marker type for a typed list whose elements are Integers.
 */
package app.core;

public interface IntegerValueListener extends TypedList<Integer> {
}
