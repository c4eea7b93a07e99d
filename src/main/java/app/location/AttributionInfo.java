package app.location;

import android.os.Parcelable;

/** Who a settings request is made for; no caller sets one. */
public interface AttributionInfo extends Parcelable {
}
