/*
 * One static linear interpolation helper.
 */
package app.util;

public final class InterpolationUtil {

    /** Linear interpolation from start to end at fraction t (0..1); base is the value at t = 0. */
    public static float interpolate(float end, float start, float t, float base) {
        // For example, end 10, start 2, t 0.5 and base 2 give 6.
        return base + t * (end - start);
    }
}
