/*
 * Keeps the newest reading of each sensor across events, so every event pairs its own values with
 * the other sensor's last values. Nothing is sent until both sensors have reported.
 */
package sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Fuses the last accelerometer and magnetometer readings into a rotation matrix and hands it to
 * the listener once both sensors have reported.
 */
public class CompassSensorListener implements SensorEventListener {
    public final OrientationListener listener;
    public float[] gravity;
    public float[] geomagnetic;

    public CompassSensorListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are cloned because the system may reuse the event's values array.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        // A new matrix is made for each event, so the listener may keep the one it receives.
        float[] rotationMatrix = new float[9];
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
            listener.onOrientationChanged(rotationMatrix);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
