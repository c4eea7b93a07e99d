/*
 * Handles a tap in the map-mode list: it saves the position under "selectedMapMode", applies it to
 * the map activity and closes the dialog.
 */
package app.prayer;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.example.compass.fragments.DetailMapViewActivity;

import app.util.PreferencesUtil;

public final class MapModeClickListener implements AdapterView.OnItemClickListener {

    public final Dialog dialog;
    public final DetailMapViewActivity mapActivity;
    
    public MapModeClickListener(DetailMapViewActivity activity, Dialog dialog) {
        mapActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // The raw position index is stored, so its meaning depends on the order of the dialog's
        // list.
        PreferencesUtil.putIntPref("selectedMapMode", position);
        mapActivity.setMapMode(position);
        dialog.dismiss();
    }
}
