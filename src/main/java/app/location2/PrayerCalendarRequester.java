/*
 * Requests a month of prayer times for a location from the Aladhan calendar API and hands the
 * parsed CalendarResponse to the listener given at construction. The calculation method and school
 * are read from saved preferences on every request, so each call follows the current settings. A
 * successful reply is parsed with Gson on a fresh worker thread. Success or parse failure is then
 * posted to the main thread as CalendarSuccessTask or CalendarErrorTask. A network error calls
 * onError directly instead.
 */
package app.location2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import network.HttpTask;
import network.NetworkResponse;
import network.ResponseListener;
import model.CalendarResponse;
import app.util.PreferencesUtil;

public final class PrayerCalendarRequester implements ResponseListener {
  public interface CalendarListener {
    void onCalendar(CalendarResponse calendar);
    void onError();
    }

  public PrayerCalendarRequester(CalendarListener listener){
    this.listener = listener;
  }

  public CalendarListener listener;
  public final String tag = PrayerCalendarRequester.class
      .getCanonicalName();

  @Override
  public final void onResponse(NetworkResponse networkResponse){
    if(!networkResponse.error){
      responseBody = new String(networkResponse.data);
      // Each worker parses its own response, not the field a later one overwrites
      final String body = responseBody;
      final Handler mainHandler = new Handler(Looper.getMainLooper());

      if(responseBody != null){
        // Parsing runs off the caller's thread, and any exception, including malformed JSON,
        // becomes an error callback instead of propagating.
        Thread thread = new Thread() {
          @Override public final void run() {
            try {
              CalendarResponse calendar = new Gson()
                  .fromJson(body, CalendarResponse.class);
              mainHandler.post(new CalendarSuccessTask(PrayerCalendarRequester.this, calendar));
            } catch (Exception e){
              mainHandler.post(new CalendarErrorTask(PrayerCalendarRequester.this));
            }
          }
        };
        thread.start();
      } else {
        if(listener != null) listener.onError();
      }
    } else {
      if(listener != null) listener.onError();
    }
  }

  public final void requestCalendar(String latitude, String longitude,
      int month, int year) {
    // The stored values are sent unchanged as the method and school parameters; 4 and 0 are used
    // when nothing is saved.
    int selectedMethod = PreferencesUtil.getIntPref(
        "DefaultSchoolOfThoughtPosition", 4);
    int selectedSchool = PreferencesUtil.getIntPref(
        "DefaultSchoolsPosition", 0);
    Log.d(tag, "Selected Method: " + selectedMethod + " School: "
        + selectedSchool);
    String apiUrl = "https://api.aladhan.com/v1/calendar?latitude=" + latitude
        + "&longitude=" + longitude
        + "&method=" + selectedMethod
        + "&school=" + selectedSchool
        + "&month=" + month
        + "&year=" + year;

    Log.d(tag, "URL: " + apiUrl);
    new HttpTask(apiUrl, "".getBytes(), this);
  }

  public String responseBody;
}
