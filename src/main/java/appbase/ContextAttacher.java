/*
 * Stores the application in a static field of AppController.
 */
package appbase;

import android.app.Application;

import com.example.compass.activities.AppController;

public final class ContextAttacher {

    /** Makes the application reachable for the static helpers before its onCreate runs. */
    public static void attach(Application application) {
        // The cast throws ClassCastException unless the application is an AppController.
        AppController.instance = (AppController) application;
    }
}
