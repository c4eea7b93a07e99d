package app.prayer;

import android.view.View;

/**
 * Click handler that moves the shown day forward by one.
 */
public final class NextClickListener implements View.OnClickListener {

    public final PrayerTimesFragment pager;

    public NextClickListener(PrayerTimesFragment pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        pager.changeDay(1);
    }
}
