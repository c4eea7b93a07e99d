package app.ui;

import com.example.compass.activities.MainActivity;

import hosts.ActivityHost;

/**
 * Keeps the activity and a flag that the constructor always sets to true.
 */
public final class MainActivityFlagHolder implements ActivityHost.Callback {
    public final MainActivity activity;
    public final boolean enabled;

    public MainActivityFlagHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.enabled = true;
    }
}
