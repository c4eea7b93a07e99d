/*
 * Click handler that asks, through ActivityCompat, for fine location permission on the AR screen.
 * The answer comes back to that activity's permission-result callback with request code 100.
 */
package app.ui;

import android.view.View;

import com.example.compass.activities.ArView;

import androidx.core.app.ActivityCompat;

public final class LocationPermissionListener implements View.OnClickListener {
    public final ArView arView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActivityCompat.requestPermissions(this.arView, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 100);
    }

    public LocationPermissionListener(ArView arView) {
        this.arView = arView;
    }
}
