/*
 * Forwards each click on the view it is attached to into CompassFragment3.openArView, which starts
 * the AR activity.
 */
package app.prayer;

import android.view.View;

public final class ArLaunchClickListener implements View.OnClickListener {

    public final CompassFragment3 compassFragment3;

    public ArLaunchClickListener(CompassFragment3 compassFragment3) {
        this.compassFragment3 = compassFragment3;
    }

    @Override
    public void onClick(View v) {
        compassFragment3.openArView();
    }
}
