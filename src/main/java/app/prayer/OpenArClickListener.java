/*
 * Click handler set on the degree icon in CompassFragment2; it forwards the tap to openArView,
 * which starts the ArView activity.
 */
package app.prayer;

import android.view.View;

public final class OpenArClickListener implements View.OnClickListener {

    public final CompassFragment2 compassFragment;

    public OpenArClickListener(CompassFragment2 fragment) {
        compassFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        compassFragment.openArView();
    }
}
