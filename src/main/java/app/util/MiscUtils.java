/*
 * Independent static helpers for image loading, distances, photo URLs, time and date text, dialogs
 * and a network check. Nothing is stored here: calculateDistance reads coordinates from
 * UserLocationStore and the unit from the distanceType preference, and buildPhotoUrl reads the
 * maps key from application resources through AppController.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.example.compass.activities.AppController;
import com.google.android.libraries.places.api.model.Place;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import network.ApiHost;
import store.UserLocationStore;

public final class MiscUtils {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Loads the URL into the view with Glide, scaled by FitCenter; any exception is printed and
     * swallowed.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            RequestManager requestManager = Glide.with(context);
            Objects.requireNonNull(requestManager);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
            RequestOptions options = new RequestOptions();
            requestBuilder.apply(options.transform(new FitCenter()).lock()).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the distance from the stored user location to the given point, in km, or in miles
     * when distanceType is anything but km, rounded to two decimals. All four coordinate strings
     * must parse as doubles. Example: 12345.6 m gives 12.3456 km, returned as 12.35, or 7.654272
     * miles, returned as 7.65.
     */
    public static float calculateDistance(String lat, String lng) {
        float[] result = new float[3];
        Location.distanceBetween(Double.valueOf(UserLocationStore.latitude), Double.valueOf(UserLocationStore.longitude), Double.valueOf(lat), Double.valueOf(lng), result);
        float distance = result[0];
        if (distance <= 0) return distance;
        // US symbols force a dot as the decimal separator, which Float.valueOf below needs to
        // parse the text back.
        DecimalFormat format = new DecimalFormat("###." + "##", DecimalFormatSymbols.getInstance(Locale.US));
        float distKm = (float) (distance / 1000.0);
        String set = PreferencesUtil.getStringPref("distanceType", "km");
        if (!set.equals("km")) {
            // kilometres to miles
            distKm = (float) (distKm * 0.62);
        }
        return Float.valueOf(format.format(distKm));
    }

    public static String buildPhotoUrl(String photoReference) {
        String photoUrl = "https://maps.googleapis.com/maps/api/place/photo?photoreference=%s&sensor=false&maxheight=%s&maxwidth=%s&key=%s";
        String actual = ApiHost.apply(String.format(photoUrl, photoReference, 1000, 1200, AppController.appContext.getResources().getString(R.string.google_maps_key)));
        // The key is replaced by asterisks so that it never reaches the log.
        Log.d("c4.c", "Photo URL: " + String.format(photoUrl, photoReference, 1000, 1200, "***"));
        return actual;
    }

    /**
     * Accepts H:M or H:M:AM/PM, and a PM marker adds 12 to the hour before formatting. Example:
     * 7:05:PM becomes hour 19, formatted as 07 : 05 PM.
     */
    public static String parseTime(String time) {
        String[] split = time.split(":");
        int h = Integer.parseInt(split[0]);
        int m = Integer.parseInt(split[1]);
        // Without an AM/PM part the hour is taken as it is (24-hour).
        if (split.length > 2)
            h = split[2].equals("PM") ? h + 12 : h;
        return formatTime(h, m);
    }

    /**
     * Turns a 24-hour hour and a minute into padded 12-hour text: hour 0 becomes 12 AM, 12 stays
     * PM, and 13 and above drop 12 and are PM. Example: (0, 5) gives 12 : 05 AM and (15, 30) gives
     * 03 : 30 PM.
     */
    public static String formatTime(int h, int m) {
        String M;
        if (h == 0) {
            h = h + 12;
            M = "AM";
        } else if (h == 12) {
            M = "PM";
        } else if (h > 12) {
            h = h - 12;
            M = "PM";
        } else
            M = "AM";

        String hTxt = h >= 0 && h < 10 ? "0" + h : String.valueOf(h);
        String mTxt = m >= 0 && m < 10 ? "0" + m : String.valueOf(m);

        return hTxt + " : " + mTxt + " " + M;
    }

    @SuppressLint("WrongConstant")
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @SuppressLint("ResourceType")
    public static void showAlertDialog(Context context, String title, String text) {
        AlertDialog.Builder builder;
        // The Material alert theme exists only from API 21, so older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(title).setMessage(text).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(android.R.string.ok, new DismissListener()).show();
    }

    public static Map<String, Integer> getCurrentDate() {
        Map<String, Integer> currentDate = new HashMap<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so January is stored as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.d("c4.c", "Month: " + month + " Year:" + year);
        currentDate.put("Month", month);
        currentDate.put("Year", year);
        currentDate.put("DayOfMonth", day);
        return currentDate;
    }

    /**
     * Finds the Place field whose name starts with type_ in any case and whose static int value
     * equals the argument, and returns that name in lower case without type_. For example, a field
     * TYPE_FOO holding the value yields foo. If nothing matches, it throws
     * IllegalArgumentException.
     */
    public static String getPlaceTypeName(int type) {
        try {
            Field[] fields = Place.class.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().toLowerCase().startsWith("type_")) {
                    if (field.getInt(null) == type) return field.getName().toLowerCase().replace("type_", "");
                }
            }
        } catch (Throwable throwable) {
            // Reflection failures pass through unchanged.
            throw rethrowUnchecked(throwable);
        }
        throw new IllegalArgumentException("place value " + type + " not found.");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // With no active network the result is null, which is reported as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as it is. T is inferred as
        // RuntimeException where the method is called, so callers need no throws clause.
        throw (T) thrown;
    }

}
