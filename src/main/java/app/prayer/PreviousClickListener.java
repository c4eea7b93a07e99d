/*
 * Click handler that moves the prayer-times fragment back one day by calling changeDay with -1.
 */
package app.prayer;

import android.view.View;

public final class PreviousClickListener implements View.OnClickListener {

    public final PrayerTimesFragment fragment;
    public PreviousClickListener(PrayerTimesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        this.fragment.changeDay(-1);
    }
}
