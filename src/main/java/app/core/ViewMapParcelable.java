/*
 * Carries a view and a name-to-view map across a binder boundary, each wrapped as a WrappedObject
 * interface. The constructor unwraps the two binders, and writeToParcel wraps the same two values
 * and writes them as fields 1 and 2.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import safeparcel.SafeParcelWriter;
import safeparcel.SafeParcelableBase;
import wrapping.WrappedObject;
import wrapping.WrappedObjectBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class ViewMapParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<ViewMapParcelable> CREATOR = new ViewMapParcelableCreator();
    public final View view;
    /**
     * Values are weak references, so mapped views can be collected while this object still exists.
     */
    public final Map<String, WeakReference<View>> viewMap;

    public ViewMapParcelable(IBinder iBinder, IBinder iBinder2) {
        this.view = (View) WrappedObject.unwrap(WrappedObjectBinder.Stub.asInterface(iBinder));
        this.viewMap = (Map) WrappedObject.unwrap(WrappedObjectBinder.Stub.asInterface(iBinder2));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Field 1 holds the view and field 2 the map, the same order in which the constructor
        // takes its binders.
        SafeParcelWriter.writeInterface(parcel, 1, new WrappedObject<>(this.view));
        SafeParcelWriter.writeInterface(parcel, 2, new WrappedObject<>(this.viewMap));
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
