/*
 * Hosts the qibla map fragment in a plain AppCompatActivity after seeding the compass sensor's
 * saved last location for London. One test checks the user marker, the Kaaba marker and the
 * two-point line between them, and that each choice in the map-type dialog updates both the button
 * label and the map type. The other checks that a touch on the map while the compass runs hands
 * the camera back to the user.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prayer2.CompassSensor;

@RunWith(RobolectricTestRunner.class)
public class QiblaMapFragmentTest {

    QiblaMapFragment start() {
        // Latitude and longitude are stored as the raw long bits of their doubles under
        // LAST_LATITUDE and LAST_LONGITUDE, with the area name used as the user marker's title.
        new CompassSensor(RuntimeEnvironment.getApplication()).preferences.edit()
                .putLong("LAST_LATITUDE", Double.doubleToRawLongBits(51.5074))
                .putLong("LAST_LONGITUDE", Double.doubleToRawLongBits(-0.1278))
                .putString("LAST_SUB_ADMIN_AREA", "Greater London").apply();
        QiblaMapFragment fragment = new QiblaMapFragment();
        // commitNow attaches the fragment at once, and the idle that follows runs the map setup
        // posted to the main looper.
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void placeGetsMarkersAndLineAndTheDialogSetsTheMapType() {
        QiblaMapFragment fragment = start();
        assertEquals("Greater London", fragment.userMarker.getTitle());
        assertEquals(-0.1278, fragment.userMarker.getPosition().longitude, 0);
        assertEquals("Kaaba", fragment.kaabaMarker.getTitle());
        // assertSame requires the marker and both ends of the line to share the very same LatLng
        // objects, not equal copies.
        assertSame(fragment.kaabaLatLng, fragment.kaabaMarker.getPosition());
        assertEquals(2, fragment.userPolyline.getPoints().size());
        assertSame(fragment.userMarker.getPosition(), fragment.userPolyline.getPoints().get(0));
        assertSame(fragment.kaabaLatLng, fragment.userPolyline.getPoints().get(1));

        fragment.mapTypeButton.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> types = Arrays.asList("Road Map", "Satellite", "Terrain", "Hybrid"); // GoogleMap types 1..4
        // The checked dialog row's label, found in the list, plus one must equal the current map
        // type, so the preselected row reflects the map's state.
        assertEquals(types.indexOf(list.getAdapter().getItem(list.getCheckedItemPosition()).toString()) + 1,
                fragment.googleMap.getMapType());
        for (int i = 0; i < 4; i++) {
            // Clicking row i must set the button text to that row's label and the map type to i +
            // 1 for the labels in the order listed above.
            list.performItemClick(null, i, i);
            String label = fragment.mapTypeButton.getText().toString();
            assertEquals(list.getAdapter().getItem(i).toString(), label);
            assertEquals(types.indexOf(label) + 1, fragment.googleMap.getMapType());
        }
    }

    @Test
    public void touchOnTheMapTakesTheCameraFromTheCompass() {
        QiblaMapFragment fragment = start();
        // The compass is started first so the touch has something to interrupt; an ACTION_DOWN at
        // 0,0 on the fragment's root must turn the compass off, mark it to resume later and stop
        // following the location.
        fragment.startCompass();
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(fragment.compassOn);
        assertTrue(fragment.resumeCompass);
        assertFalse(fragment.followingLocation);
    }
}
