/*
 * Logs, under the tag ArView, whether removing location updates succeeded; a failure is only
 * logged, never rethrown.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Logs the end of a location-updates removal. */
public class UpdatesRemovedListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {
        Log.d("ArView", "location updates removed: " + task.isSuccessful());
    }
}
