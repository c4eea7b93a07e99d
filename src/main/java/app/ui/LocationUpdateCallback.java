/*
 * Handles each location update for the AR screen. It saves the coordinates, rebuilds the shared
 * geomagnetic field, reverse-geocodes a place name, then recomputes bearing and distance to
 * CompassSensor.targetLocation. Results go into the screen's preference helper and into four text
 * views. Geocoding exceptions are caught and Unknown is used for the missing names. The final
 * section runs after the try or after either catch, so its values are the last ones written.
 */
package app.ui;

import android.hardware.GeomagneticField;
import android.location.Address;
import android.location.Location;

import com.example.compass.activities.ArView;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.text.DecimalFormat;
import java.util.List;

import app.prayer2.CompassSensor;

public final class LocationUpdateCallback extends LocationCallback {
    public final ArView arView;

    public LocationUpdateCallback(ArView arView) {
        this.arView = arView;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        // Only the newest fix in the batch is used.
        Location location = locationResult.getLastLocation();
        String region = "Unknown";
        double latitude = location.getLatitude();
        // SharedPreferences has no double type, so the raw bits are stored as a long. Readers must
        // convert them back with Double.longBitsToDouble to get the exact value.
        this.arView.preferenceHelper.preferences.edit().putLong("LAST_LATITUDE", Double.doubleToRawLongBits(latitude)).apply();
        double longitude = location.getLongitude();
        this.arView.preferenceHelper.preferences.edit().putLong("LAST_LONGITUDE", Double.doubleToRawLongBits(longitude)).apply();
        // Rebuilt on every fix from the fix's altitude and the current time. The field is static
        // and shared with CompassSensor, so each new fix replaces it for all readers.
        CompassSensor.geomagneticField = new GeomagneticField((float) latitude, (float) longitude, (float) location.getAltitude(), System.currentTimeMillis());
        String locality;
        try {
            // Asks for at most one address. An IOException from the geocoder, or an empty list
            // that makes get(0) throw, lands in the outer catch.
            List<Address> fromLocation = this.arView.geocoder.getFromLocation(latitude, longitude, 1);
            locality = fromLocation.get(0).getLocality();
            try {
                // If this throws, region keeps its initial Unknown and the inner catch writes its
                // own texts before the shared section.
                region = fromLocation.get(0).getSubAdminArea();
            } catch (Exception unused) {
                // Only the locality is known; the texts are set again below.
                this.arView.preferenceHelper.setLocality(locality);
                this.arView.preferenceHelper.setRegion("Unknown");
                // Bearing and distance are computed the same way as in the final section, but
                // these texts always take the east label, whatever the sign.
                Location target = CompassSensor.targetLocation;
                float bearingTo = location.bearingTo(target);
                this.arView.preferenceHelper.setBearing(bearingTo);
                float distanceTo = location.distanceTo(target);
                this.arView.preferenceHelper.setDistance(distanceTo);
                String directionLabel = this.arView.getString(R.string.to_the_east);
                StringBuilder coordinatesText = new StringBuilder();
                coordinatesText.append(this.arView.getString(R.string.lat));
                // The format fields are cast to DecimalFormat, so they must hold DecimalFormat
                // instances or this throws ClassCastException.
                coordinatesText.append(((DecimalFormat) this.arView.sessionHelper.coordinateFormat).format(latitude));
                coordinatesText.append(this.arView.getString(R.string.lon));
                coordinatesText.append(((DecimalFormat) this.arView.sessionHelper.coordinateFormat).format(longitude));
                StringBuilder bearingText = new StringBuilder(((DecimalFormat) this.arView.sessionHelper.bearingFormat).format(Math.abs(bearingTo)));
                bearingText.append(this.arView.getString(R.string.degree_from_north));
                bearingText.append(directionLabel);
                bearingText.append(")");
                StringBuilder distanceText = new StringBuilder(((DecimalFormat) this.arView.sessionHelper.distanceFormat).format(distanceTo / 1000.0f));
                distanceText.append(this.arView.getString(R.string.km));
                distanceText.append(" / ");
                distanceText.append(((DecimalFormat) this.arView.sessionHelper.distanceFormat).format(distanceTo * 0.000621371));
                distanceText.append(this.arView.getString(R.string.mil));
                this.arView.detectedLocationView.setText(locality + ", Unknown");
                this.arView.locationDataView.setText(coordinatesText.toString());
                this.arView.bearingInfoView.setText(bearingText.toString());
                this.arView.distanceInfoView.setText(distanceText.toString());
            }
        } catch (Exception unused2) {
            // Both names become Unknown here, yet the fix, its bearing and its distance are still
            // saved and shown.
            this.arView.preferenceHelper.setLocality("Unknown");
            this.arView.preferenceHelper.setRegion("Unknown");
            Location target = CompassSensor.targetLocation;
            float bearingTo = location.bearingTo(target);
            this.arView.preferenceHelper.setBearing(bearingTo);
            float distanceTo = location.distanceTo(target);
            this.arView.preferenceHelper.setDistance(distanceTo);
            String directionLabel = this.arView.getString(R.string.to_the_east);
            StringBuilder coordinatesText = new StringBuilder();
            coordinatesText.append(this.arView.getString(R.string.lat));
            coordinatesText.append(((DecimalFormat) this.arView.sessionHelper.coordinateFormat).format(latitude));
            coordinatesText.append(this.arView.getString(R.string.lon));
            coordinatesText.append(((DecimalFormat) this.arView.sessionHelper.coordinateFormat).format(longitude));
            StringBuilder bearingText = new StringBuilder(((DecimalFormat) this.arView.sessionHelper.bearingFormat).format(Math.abs(bearingTo)));
            bearingText.append(this.arView.getString(R.string.degree_from_north));
            bearingText.append(directionLabel);
            bearingText.append(")");
            StringBuilder distanceText = new StringBuilder(((DecimalFormat) this.arView.sessionHelper.distanceFormat).format(distanceTo / 1000.0f));
            distanceText.append(this.arView.getString(R.string.km));
            distanceText.append(" / ");
            distanceText.append(((DecimalFormat) this.arView.sessionHelper.distanceFormat).format(distanceTo * 0.000621371));
            distanceText.append(this.arView.getString(R.string.mil));
            this.arView.detectedLocationView.setText("Unknown, Unknown");
            this.arView.locationDataView.setText(coordinatesText.toString());
            this.arView.bearingInfoView.setText(bearingText.toString());
            this.arView.distanceInfoView.setText(distanceText.toString());
            // Set so that the section below stores and shows Unknown for both names after this
            // catch.
            region = "Unknown";
            locality = "Unknown";
        }
        // Runs after success or after either catch; what it writes replaces whatever a catch wrote
        // just before.
        this.arView.preferenceHelper.setLocality(locality);
        this.arView.preferenceHelper.setRegion(region);
        Location target = CompassSensor.targetLocation;
        // Location.bearingTo returns degrees east of true north, from -180 to 180.
        float bearingTo2 = location.bearingTo(target);
        this.arView.preferenceHelper.setBearing(bearingTo2);
        float distanceTo2 = location.distanceTo(target);
        // distanceTo is in metres.
        this.arView.preferenceHelper.setDistance(distanceTo2);
        String directionLabel = this.arView.getString(R.string.to_the_east);
        // A negative bearing lies west of north. For -45.0 the label switches to the west text,
        // while the number shown is 45.
        if (bearingTo2 < 0.0f) {
            directionLabel = this.arView.getString(R.string.to_the_west);
        }
        StringBuilder coordinatesText = new StringBuilder();
        coordinatesText.append(this.arView.getString(R.string.lat));
        coordinatesText.append(((DecimalFormat) this.arView.sessionHelper.coordinateFormat).format(latitude));
        coordinatesText.append(this.arView.getString(R.string.lon));
        coordinatesText.append(((DecimalFormat) this.arView.sessionHelper.coordinateFormat).format(longitude));
        // Only the magnitude is formatted, because the side of north comes from the label appended
        // after it.
        StringBuilder bearingText = new StringBuilder(((DecimalFormat) this.arView.sessionHelper.bearingFormat).format(Math.abs(bearingTo2)));
        bearingText.append(this.arView.getString(R.string.degree_from_north));
        bearingText.append(directionLabel);
        bearingText.append(")");
        // Metres to kilometres: 12345 m becomes 12.345 before formatting.
        StringBuilder distanceText = new StringBuilder(((DecimalFormat) this.arView.sessionHelper.distanceFormat).format(distanceTo2 / 1000.0f));
        distanceText.append(this.arView.getString(R.string.km));
        distanceText.append(" / ");
        // Metres times 0.000621371 gives miles: 12345 m is about 7.67 miles before formatting.
        distanceText.append(((DecimalFormat) this.arView.sessionHelper.distanceFormat).format(distanceTo2 * 0.000621371));
        distanceText.append(this.arView.getString(R.string.mil));
        // Shows "locality, region"; after the outer catch this reads "Unknown, Unknown".
        this.arView.detectedLocationView.setText(locality + ", " + region);
        this.arView.locationDataView.setText(coordinatesText.toString());
        this.arView.bearingInfoView.setText(bearingText.toString());
        this.arView.distanceInfoView.setText(distanceText.toString());
    }
}
