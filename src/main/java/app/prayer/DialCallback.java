/*
 * Listener given to CompassFrameAdapter for the dial list, holding the compass fragment it was
 * built with.
 */
package app.prayer;

import app.rendator.ui.CompassFrameAdapter;

public final class DialCallback implements CompassFrameAdapter.CompassFrameListener {

    public final CompassFragment3 compassFragment3;

    public DialCallback(CompassFragment3 compassFragment3) {
        this.compassFragment3 = compassFragment3;
    }
}
