/*
 * Asks for location and storage permissions, checks Play services, then builds a location API
 * client and queues a location-settings check when the activity is created. Once the client
 * connects, or a permission callback arrives, requestLocation reads the last known location, saves
 * its coordinates to UserLocationStore and preferences, and moves on to the list screen when the
 * network is reachable. The permission flags, the client and lastLocation are shared state: the
 * read goes ahead only once a flag is set and the client exists, so whichever of the connect and
 * permission callbacks comes later does the work. Button clicks rerun the read and reverse-geocode
 * the coordinates into the address view, which also stores city, state and country preferences.
 */
package com.example.compass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.common.api.Api;
import api.GoogleApiClient;

import com.google.android.gms.common.internal.Preconditions;

import com.example.compass.activities.MainActivity;
import com.example.compass.fragments.DetailListViewActivity;
import com.google.android.gms.ads.AdView;
import common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import com.google.android.gms.common.ConnectionResult;

import androidx.core.app.ActivityCompat;

import store.UserLocationStore;

import com.google.android.gms.location.FusedLocationProviderApi;

import internal.GoogleApiClientImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import listeners.EnableLocationListener;
import listeners.ExitListener;
import listeners.LocationSettingsCallback;

import locationimpl.CheckSettingsCall;
import locationimpl.LocationClient;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStates;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

import app.util.MiscUtils;
import app.util.PermissionDialogListener;
import util.PermissionHelper;
import app.util.PreferencesUtil;
import app.util.RetryDialogListener;

/**
 * Obtains the device location through a Play services client and stores it in UserLocationStore and
 * the "userLatitude"/"userLongitude" preferences. After a successful read it opens
 * DetailListViewActivity and finishes itself.
 */
public class FetchLocationActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ActivityCompat.OnRequestPermissionsResultCallback, LocationListener, PermissionHelper.PermissionListener, View.OnClickListener {

    /**
     * Set only in onPermissionPartiallyGranted, when storage is among the denied permissions;
     * either this flag or the location flag lets requestLocation proceed.
     */
    public boolean storagePermissionGranted;
    /**
     * Set only in onPermissionGranted, after every requested permission came back granted.
     */
    public boolean locationPermissionGranted;
    /**
     * Filled in onCreate with fine location, coarse location and storage, in that order, then
     * passed to permissionHelper.
     */
    public ArrayList<String> requiredPermissions = new ArrayList<>();
    public PermissionHelper permissionHelper;

    public TextView emptyText;
    public TextView addressView;
    public Button changeLocationButton;
    public Button pickLocationButton;
    /**
     * Built in onCreate only when checkPlayServices passes; otherwise it stays null, and
     * requestLocation then does nothing.
     */
    public GoogleApiClientImpl googleApiClient;
    /**
     * The same object as this, set first in onCreate so that the click, address and navigation
     * code can pass it as a context.
     */
    public FetchLocationActivity activityContext;

    /**
     * Result of the latest requestLocation read; onClick inspects it right after calling
     * requestLocation.
     */
    public Location lastLocation;
    /**
     * updateAddressView geocodes these fields, so they must hold the coordinates to show before it
     * is called.
     */
    public double latitude;
    public double longitude;

    private static final String TAG = "FetchLocationActivity";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fetch_location);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activityContext = this;

        pickLocationButton = (Button) findViewById(R.id.btnLocation);
        changeLocationButton = (Button) findViewById(R.id.btnChangeLoc);
        addressView = (TextView) findViewById(R.id.tvAddress);
        emptyText = (TextView) findViewById(R.id.tvEmpty);
        // Both buttons go to onClick, which tells them apart by comparing the view with each
        // field.
        pickLocationButton.setOnClickListener(this);
        changeLocationButton.setOnClickListener(this);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The helper's listener callbacks are invoked from onRequestPermissionsResult below.
        permissionHelper = new PermissionHelper(this);
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 is the only one onRequestPermissionsResult handles; the message is reused
        // as the text of the retry dialog.
        permissionHelper.requestPermissions(requiredPermissions, "Need GPS permission for getting your location", 1);

        // When Play services are missing, checkPlayServices shows a dialog or finishes the
        // activity, and no client is built.
        if (checkPlayServices()) {
            synchronized (this) {
                // Register this activity for both connection callbacks and add the location API
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
                builder.connectionCallbacks.add(this);
                builder.connectionFailedListeners.add(this);
                Api api = LocationServices.API;
                Preconditions.checkNotNull(api, "Api must not be null");
                // The location API is added without options; the scope lists receive an empty
                // list, so they gain nothing.
                builder.apis.put(api, null);
                List impliedScopes = Collections.emptyList();
                builder.allRequestedScopes.addAll(impliedScopes);
                builder.scopes.addAll(impliedScopes);
                GoogleApiClient client = builder.build();
                this.googleApiClient = (GoogleApiClientImpl) client;
                // Connecting is asynchronous; onConnected runs later and starts the location read.
                client.connect();
                LocationRequest locationRequest = new LocationRequest();
                // Ask for a fix every 10000 ms, at most every 5000 ms, at high accuracy; this
                // request only feeds the settings check below and starts no updates.
                locationRequest.setInterval(10000L);
                locationRequest.setFastestInterval(5000L);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                GoogleApiClientImpl apiClient = this.googleApiClient;
                ArrayList<LocationRequest> locationRequests = new ArrayList<>();
                locationRequests.add(locationRequest);
                LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
                // LocationSettingsCallback receives this activity, so a settings resolution can
                // report back through onActivityResult.
                apiClient.enqueue(new CheckSettingsCall(apiClient, locationSettingsRequest)).setResultCallback(new LocationSettingsCallback(this));
            }
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected... Connected with Google API");
        // If no permission flag is set yet, this read is skipped and onPermissionGranted or
        // onPermissionPartiallyGranted repeats it later.
        requestLocation();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The result is ignored: a missing service shows the error dialog or finishes the activity
        // on every resume, but nothing reconnects here.
        checkPlayServices();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // After reconnecting, onConnected runs again and repeats the location read.
        this.googleApiClient.connect();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged; no resolution is started, so onConnected and its location read
        // never run.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    public final boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // A code of 0 is the only one treated as available.
        if (resultCode == 0) {
            return true;
        }
        // A resolvable error keeps the activity open behind the library's dialog; any other code
        // shows a toast and finishes. Both paths return false.
        if (googleApiAvailability.isUserResolvableError(resultCode)) {
            googleApiAvailability.getErrorDialog(this, resultCode).show();
        } else {
            Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
            finish();
        }
        return false;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            Log.d(TAG, "Location update on request!!!");
            double newLatitude = location.getLatitude();
            double newLongitude = location.getLongitude();
            // Coordinates are saved only when both are nonzero, so a fix with either value exactly
            // 0.0 is dropped.
            if (newLatitude != 0.0 && newLongitude != 0.0) {
                Log.i(TAG, "Latitude:" + newLatitude + " Longitude:" + newLongitude);
                // Stored as decimal strings; a latitude of 21.4225 is saved as "21.4225".
                UserLocationStore.latitude = String.valueOf(newLatitude);
                UserLocationStore.longitude = String.valueOf(newLongitude);
                PreferencesUtil.putStringPref("userLatitude", String.valueOf(newLatitude));
                PreferencesUtil.putStringPref("userLongitude", String.valueOf(newLongitude));
                updateAddressView();
                openDetailList();
                finish();
            }
        }
    }

    /**
     * Reads only the last known location; it never starts updates. Without a fix it disables the
     * pick button and opens the system location settings. Without a client (Play services
     * unavailable) it does nothing.
     */
    public final void requestLocation() {
        Location iLastLocation = null;
        // With no flag set or no client, the assignment below is skipped and lastLocation keeps
        // its earlier value.
        if ((locationPermissionGranted || storagePermissionGranted) && googleApiClient != null) {
            try {
                FusedLocationProviderApi fusedLocationApi = LocationServices.FusedLocationApi;
                GoogleApiClientImpl client = this.googleApiClient;
                Objects.requireNonNull(fusedLocationApi);
                Preconditions.checkArgument(client != null, "GoogleApiClient parameter is required.");
                // Any exception from getLastLocation is swallowed by the inner catch and treated
                // as no location.
                LocationClient locationClient = client.getLocationClient();
                try {
                    iLastLocation = locationClient.getLastLocation();
                }
                catch (Exception e) {
                    // The location stays null when the client cannot provide one
                }
                // Replaced even with null, so a failed read clears an earlier location; onClick
                // then takes the no-location branch.
                lastLocation = iLastLocation;
                if (lastLocation != null) {
                    Log.i(TAG, "Got updated location!!!");
                    // Unlike onLocationChanged and onClick, this path does not filter out zero
                    // coordinates.
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    Log.i(TAG, "Latitude:" + latitude + " Longitude:" + longitude);
                    UserLocationStore.latitude = String.valueOf(latitude);
                    UserLocationStore.longitude = String.valueOf(longitude);
                    PreferencesUtil.putStringPref("userLatitude", String.valueOf(latitude));
                    PreferencesUtil.putStringPref("userLongitude", String.valueOf(longitude));
                    // Leaves the activity only when the network is reachable; offline it shows a
                    // dialog and stays.
                    openDetailList();
                } else {
                    // The pick button stays disabled until updateAddressView fills in an address
                    // and enables it again.
                    if (pickLocationButton.isEnabled()) {
                        pickLocationButton.setEnabled(false);
                    }
                    Toast.makeText(this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();
                    // On return from settings, onResume only checks Play services, so the location
                    // is read again only through a click or another callback.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }
            catch (SecurityException e) {
                // Only the calls before the inner try can reach this catch, since the inner catch
                // takes every Exception from getLastLocation.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back opens MainActivity explicitly and finishes this activity instead of returning to
        // the previous screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each click needs a network first; offline, either button only shows the no-internet
        // dialog.
        if(MiscUtils.isNetworkAvailable(activityContext)) {
            if (view == changeLocationButton) {
                Log.d(TAG, "Pick Location button clicked!!!");
                // requestLocation may already have opened the list and finished the activity when
                // it found a location online; the code below still runs afterwards.
                requestLocation();
                // If requestLocation skipped the read, this is still the earlier location rather
                // than a fresh one.
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    Log.i(TAG, "Latitude:" + latitude + " Longitude:" + longitude);
                    // Same zero filter as onLocationChanged: a 0.0 coordinate leaves the store,
                    // preferences and address view unchanged.
                    if (latitude != 0.0 && longitude != 0.0) {
                        UserLocationStore.latitude = String.valueOf(latitude);
                        UserLocationStore.longitude = String.valueOf(longitude);
                        PreferencesUtil.putStringPref("userLatitude", String.valueOf(latitude));
                        PreferencesUtil.putStringPref("userLongitude", String.valueOf(longitude));
                        updateAddressView();
                    }
                } else {
                    try {
                        // Lollipop and newer get the Material alert theme; older versions use the
                        // default theme with the same content.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            new AlertDialog.Builder(activityContext, android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("Permissions")
                                    .setMessage("Please enable device location to retreive and display masjid(mosque) around you.")
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(android.R.string.ok, new EnableLocationListener(this))
                                    .setNegativeButton("Exit", new ExitListener(this))
                                    .show();
                        else
                            new AlertDialog.Builder(activityContext)
                                    .setTitle("Permissions")
                                    .setMessage("Please enable device location to retreive and display masjid(mosque) around you.")
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(android.R.string.ok, new EnableLocationListener(this))
                                    .setNegativeButton("Exit", new ExitListener(this))
                                    .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The toast appears along with the dialog, and after a requestLocation that
                    // may already have shown the same toast and opened settings.
                    Toast.makeText(this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();
                }
            } else if (view == pickLocationButton) {
                // Opens the list without reading a location or checking that one was stored.
                startActivity(new Intent(this, DetailListViewActivity.class));
                finish();
                // Called after finish so that the fade applies to this exit.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            MiscUtils.showAlertDialog(activityContext, getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_msg));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 2000 is the settings-resolution request. Request 3000 only
        // logs the result.
        if (requestCode == 2000) {
            // The returned settings states are read but not used further
            LocationSettingsStates settingsStates = SafeParcelableSerializer.deserializeFromIntentExtra(intent, "com.google.android.gms.location.LOCATION_SETTINGS_STATES", LocationSettingsStates.CREATOR);
            // Only an accepted resolution reads the location again; a cancelled one leaves the
            // screen as it is.
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Request Check Settings...");
                requestLocation();
            }
        } else if (requestCode == 3000) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    Log.d(TAG, "Write External Storage permission denied!");
                    return;
                case RESULT_OK:
                    Log.d(TAG, "Write External Storage permission granted!");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * These three provider callbacks are required by LocationListener and do nothing.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }


    /**
     * For example, line1 "1 High St", no line2, city "New Town", postal code "12345", state "North
     * Region" and country "Some Land" give "1 High St\nNew Town - 12345\nNorth Region\nSome Land"
     * and store "newtown", "northregion" and "someland".
     */
    public final void updateAddressView() {
        try {
            // getAddress returns null when offline or after an IOException, and then nothing on
            // screen or in preferences changes.
            Address address = getAddress(latitude, longitude);
            if (address != null) {
                String line1 = address.getAddressLine(0);
                String line2 = address.getAddressLine(1);
                String city = address.getLocality();
                String state = address.getAdminArea();
                String country = address.getCountryName();
                String postalCode = address.getPostalCode();
                // Without a first address line nothing is shown and no preferences are written,
                // even when city or country are known.
                if (!TextUtils.isEmpty(line1)) {
                    String addressString = line1;
                    if (!TextUtils.isEmpty(line2))
                        addressString += "\n" + line2;
                    if (!TextUtils.isEmpty(city)) {
                        addressString += "\n" + city;
                        // Saved in lower case with spaces removed.
                        PreferencesUtil.putStringPref("userCity", city.toLowerCase().replaceAll(" ", ""));
                        // The postal code is joined to the city line with " - ", or takes its own
                        // line when there is no city.
                        if (!TextUtils.isEmpty(postalCode)) {
                            addressString += " - " + postalCode;
                        }
                    } else if (!TextUtils.isEmpty(postalCode)) {
                        addressString += "\n" + postalCode;
                    }

                    if (!TextUtils.isEmpty(state)) {
                        addressString += "\n" + state;
                        PreferencesUtil.putStringPref("userState", state.toLowerCase().replaceAll(" ", ""));
                    }

                    if (!TextUtils.isEmpty(country)) {
                        addressString += "\n" + country;
                        PreferencesUtil.putStringPref("userCountry", country.toLowerCase().replaceAll(" ", ""));
                    }

                    // Swaps the empty text for the address and re-enables the pick button that
                    // requestLocation may have disabled.
                    emptyText.setVisibility(TextView.GONE);
                    addressView.setText(addressString);
                    addressView.setVisibility(TextView.VISIBLE);
                    if (!pickLocationButton.isEnabled())
                        pickLocationButton.setEnabled(true);
                }
            }
        } catch (Exception e) {
            // Also catches the IndexOutOfBoundsException or NullPointerException that getAddress
            // lets through when the geocoder finds no result.
            e.printStackTrace();
        }
    }

    public final Address getAddress(double latitude, double longitude) {
        // Uses the device locale, so names come back in the device language.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Only the first result is kept; an empty list makes get(0) throw
            // IndexOutOfBoundsException, which this catch does not take.
            if (MiscUtils.isNetworkAvailable(activityContext))
                return geocoder.getFromLocation(latitude, longitude, 1).get(0);
            else
                MiscUtils.showAlertDialog(activityContext, getResources().getString(R.string.no_internet_title),
                        getResources().getString(R.string.no_internet_msg));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Geocoding runs synchronously through updateAddressView before the next screen is started.
     */
    public final void openDetailList() {
        try {
            if (MiscUtils.isNetworkAvailable(activityContext)) {
                // From onLocationChanged, updateAddressView has already run, so the geocoder is
                // queried twice there.
                updateAddressView();
                activityContext.startActivity(new Intent(activityContext, DetailListViewActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else
                MiscUtils.showAlertDialog(activityContext, getResources().getString(R.string.no_internet_title),
                        getResources().getString(R.string.no_internet_msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPermissionGranted() {
        Log.i("PERMISSION", "GRANTED");
        // Only the location flag is set here, even though the request also covered storage. A
        // grant that comes after the client has connected reads the location now.
        locationPermissionGranted = true;
        requestLocation();
    }

    @Override
    public final void onPermissionDenied() {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public final void onPermissionPartiallyGranted(ArrayList<String> deniedPermissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
        // Denied permissions are checked in list order: a location entry stops the loop, and a
        // storage entry sets the storage flag and reads the location. For example,
        // [WRITE_EXTERNAL_STORAGE] triggers a read, while [ACCESS_COARSE_LOCATION,
        // WRITE_EXTERNAL_STORAGE] stops at the first entry and does nothing.
        for (String permission : deniedPermissions) {
            if (permission.equals("android.permission.ACCESS_FINE_LOCATION")
                    || permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                break;
            }
            if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")
                    && (!permission.equals("android.permission.ACCESS_FINE_LOCATION")
                    || !permission.equals("android.permission.ACCESS_COARSE_LOCATION"))) {
                storagePermissionGranted = true;
                requestLocation();
            }
        }
    }

    @Override
    public final void onPermissionNeverAskAgain() {
        // Only logs; onRequestPermissionsResult follows this call with
        // onPermissionPartiallyGranted.
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper permissionHelper = this.permissionHelper;
        // Only the code sent in onCreate is handled; an empty result array, as when the request is
        // interrupted, is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            // Results are keyed by permission name, so the helper's list need not be in the same
            // order as the arrays.
            HashMap resultsByPermission = new HashMap();
            for (int i = 0; i < permissions.length; i++) {
                resultsByPermission.put(permissions[i], Integer.valueOf(grantResults[i]));
            }
            ArrayList deniedPermissions = new ArrayList();
            for (int i = 0; i < permissionHelper.permissions.size(); i++) {
                // A value other than 0 (PackageManager.PERMISSION_GRANTED) counts as denied.
                if (((Integer) resultsByPermission.get(permissionHelper.permissions.get(i))).intValue() != 0) {
                    // After a denial, false means the user chose not to be asked again (or the
                    // system denies it by itself, as newer ones do storage). The first such
                    // permission ends processing and no dialog is shown; the permissions denied so
                    // far go on as a partial grant, so a granted location is still read.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(permissionHelper.activity, permissionHelper.permissions.get(i))) {
                        deniedPermissions.add(permissionHelper.permissions.get(i));
                    } else {
                        Log.i("Go to settings", "and enable permissions");
                        permissionHelper.listener.onPermissionNeverAskAgain();
                        Toast.makeText(permissionHelper.activity, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        deniedPermissions.add(permissionHelper.permissions.get(i));
                        permissionHelper.listener.onPermissionPartiallyGranted(deniedPermissions);
                        return;
                    }
                }
            }
            // Denials that may still be asked again show the helper's message with a retry button
            // and a cancel button; PermissionDialogListener receives the denied list.
            if (deniedPermissions.size() > 0) {
                String message = permissionHelper.message;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    new AlertDialog.Builder(permissionHelper.context, android.R.style.Theme_Material_Dialog_Alert)
                            .setTitle("Permissions")
                            .setMessage(message)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.ok, new RetryDialogListener(permissionHelper))
                            .setNegativeButton(android.R.string.cancel, new PermissionDialogListener(permissionHelper, deniedPermissions))
                            .show();
                else
                    new AlertDialog.Builder(permissionHelper.context)
                            .setTitle("Permissions")
                            .setMessage(message)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.ok, new RetryDialogListener(permissionHelper))
                            .setNegativeButton(android.R.string.cancel, new PermissionDialogListener(permissionHelper, deniedPermissions))
                            .show();
            } else {
                Log.i("all", "permissions granted");
                Log.i("proceed", "to next step");
                // Reached only when every listed permission was granted; the listener then sets
                // the location flag and reads the location.
                permissionHelper.listener.onPermissionGranted();
            }
        }
    }
}
