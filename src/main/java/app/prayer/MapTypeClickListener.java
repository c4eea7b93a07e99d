/*
 * Forwards the index picked in the map-type choice dialog to QiblaMapFragment.setMapType, then
 * dismisses the dialog, so one tap both applies the choice and closes it.
 */
package app.prayer;

import android.content.DialogInterface;

public final class MapTypeClickListener implements DialogInterface.OnClickListener {
    public final QiblaMapFragment fragment;

    public MapTypeClickListener(QiblaMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.setMapType(i);
        dialogInterface.dismiss();
    }
}
