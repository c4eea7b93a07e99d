package app.prayer;

import android.view.View;

/**
 * Click handler that moves the shown day back by one.
 */
public final class PreviousClickListener implements View.OnClickListener {

    public final PrayerTimesFragment pager;
    public PreviousClickListener(PrayerTimesFragment pager) {
        this.pager = pager;
    }
    @Override
    public void onClick(View view) {
        this.pager.changeDay(-1);
    }
}
