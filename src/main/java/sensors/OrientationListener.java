/*
 * Declares one callback that receives a rotation matrix as a float array each time a new one is
 * available.
 */
package sensors;

/** Receives the rotation matrix each time CompassSensorListener has a new one. */
public interface OrientationListener {
    void onOrientationChanged(float[] rotationMatrix);
}
