// Stand-in for the retired Places API for Android (place autocomplete): its service is gone, so
// no picker ever answers; a result handed back in an intent is read as the API read it.
package com.google.android.gms.location.places.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A picked place. */
public class PlaceEntity implements Parcelable {
    private final String id;
    private final String name;
    private final String address;
    private final Uri websiteUri;
    private final float rating;
    private final LatLng latLng;
    private final List<Integer> placeTypes;

    public PlaceEntity(String id, String name, String address, Uri websiteUri, float rating, LatLng latLng, List<Integer> placeTypes) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.websiteUri = websiteUri;
        this.rating = rating;
        this.latLng = latLng;
        this.placeTypes = placeTypes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Uri getWebsiteUri() {
        return websiteUri;
    }

    public float getRating() {
        return rating;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(address);
        out.writeParcelable(websiteUri, flags);
        out.writeFloat(rating);
        out.writeDouble(latLng.latitude);
        out.writeDouble(latLng.longitude);
        out.writeList(placeTypes);
    }

    public static final Creator<PlaceEntity> CREATOR = new Creator<PlaceEntity>() {
        @Override
        public PlaceEntity createFromParcel(Parcel in) {
            String id = in.readString(), name = in.readString(), address = in.readString();
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            float rating = in.readFloat();
            LatLng latLng = new LatLng(in.readDouble(), in.readDouble());
            List<Integer> types = new ArrayList<>();
            in.readList(types, Integer.class.getClassLoader());
            return new PlaceEntity(id, name, address, uri, rating, latLng, types);
        }

        @Override
        public PlaceEntity[] newArray(int size) {
            return new PlaceEntity[size];
        }
    };
}
