/*
 * Click handler that moves the prayer-times fragment forward one day by calling changeDay with 1.
 */
package app.prayer;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {

    public final PrayerTimesFragment fragment;

    public NextClickListener(PrayerTimesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.changeDay(1);
    }
}
