/*
 * Shows one day's prayer times for a location, with the Gregorian and Hijri dates, and lets the
 * user turn on a daily alarm for each prayer. onCreateView builds the views, a loader dialog and
 * the alarm toggles from saved preferences. It then takes the location from stored manual details
 * or from LocationLoadTask, which looks up the device position off the main thread. Every location
 * path ends in updateDateDisplay, which computes the Hijri date and asks PrayerTimesCalculator for
 * the times. Taps on the alarm buttons only flip the in-memory "On" flags; onPause compares them
 * with the "Saved" flags and then writes preferences and schedules or cancels AlarmManager alarms.
 */
package app.prayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.content.PermissionChecker;
import com.example.compass.activities.AppController;
import com.example.compass.activities.LocationDialog;
import com.example.compass.alarms.AlarmReceiver;
import com.mimevo.qiblafinder.prayertimes.rendator.R;
import app.prayer2.LocationTracker;
import app.prayer2.PrayerTimesCalculator;
import app.preferences.LocationPreferences;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements View.OnClickListener so all six alarm buttons share onClick, which tells them apart
 * by each view's tag.
 */
public class PrayerTimesFragment extends Fragment implements View.OnClickListener {
	/**
	 * The "On" flags hold the toggled state and the "Saved" flags hold the state last saved (read
	 * from preferences in onCreateView, then updated by onPause). onPause acts only where the two
	 * differ.
	 */
	public Boolean asarAlarmOn = false;
	public Boolean fajarAlarmOn = false;
	public Boolean ishaAlarmOn = false;
	public Boolean maghribAlarmOn = false;
	public Boolean asarAlarmSaved = false;
	public Boolean fajarAlarmSaved = false;
	public Boolean ishaAlarmSaved = false;
	public Boolean maghribAlarmSaved = false;
	public Boolean sunriseAlarmSaved = false;
	public Boolean zuharAlarmSaved = false;
	public Boolean sunriseAlarmOn = false;
	public Boolean zuharAlarmOn = false;
	public ImageButton fajarButton, sunriseButton, zuharButton, asarButton,
			maghribButton, ishaButton;

	public TextView cityText, fajarText, sunriseText, zuharText, asarText,
			maghribText, ishaText;
	public TextView englishDateText;
	public TextView islamicDateText;
	public TextView dateText;
	/**
	 * Static, so it is read from resources only on the first updateDateDisplay call and later
	 * instances reuse the same array.
	 */
	public static String[] hijriMonths;
	/**
	 * Copy of the calendar's day of month, refreshed by every updateDateDisplay call; changeDay
	 * steps from this value, not from the calendar.
	 */
	public int dayOfMonth;
	public View rootView;
	/**
	 * The day being shown; onResume resets it to now and changeDay moves it.
	 */
	public Calendar calendar;
	public PrayerTimesCalculator prayerCalculator;
	/**
	 * Formatted times from the last getPrayerTimes call; updateDateDisplay reads only indexes 1,
	 * 2, 3, 4, 6 and 7.
	 */
	public ArrayList<String> prayerTimes = new ArrayList<String>();
	/**
	 * Keys match the ones saveAlarm writes in onPause, so a saved toggle is read back here on the
	 * next onCreateView.
	 */
	public HashMap<String, Boolean> checkStates;
	public LocationTracker locationTracker;
	/**
	 * cityName, latitude and longitude are written by the stored manual details, onActivityResult
	 * or LocationLoadTask's background thread, and are read by updateDateDisplay.
	 */
	public String cityName;
	public double latitude;
	public double longitude;
	public ImageView changeLocationButton;
	public ImageView previousButton, nextButton;
	public Boolean autoLocation;
	public LocationPreferences settingsStore;
	/**
	 * Set by LocationLoadTask.doInBackground and read in onPostExecute to choose between drawing
	 * the times and showing the settings alert.
	 */
	public boolean locationFound;
	/**
	 * False until the first onResume, so that call skips reloading what onCreateView has just
	 * loaded.
	 */
	public boolean resumed = false;
	public AppController appController;
	/**
	 * Kept so onDestroy can cancel a lookup that is still running.
	 */
	public LocationLoadTask locationTask;
	public Animation fadeInAnimation;
	public Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.new_fragment_prayer_timings, container, false);
		dialog = new Dialog(requireContext(),
				android.R.style.ThemeOverlay_Material_Dialog_Alert);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.loader_dialog);
		Window window = dialog.getWindow();
		Objects.requireNonNull(window).setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		// Posted to the main looper so the runnable runs on the UI thread 1000 ms after creation,
		// holding this dialog.
		new Handler(Looper.getMainLooper()).postDelayed(new DismissDialogRunnable(dialog), 1000);

		dialog.show();
		calendar = Calendar.getInstance();
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_in);
		settingsStore = new LocationPreferences(getActivity());
		// autoLocation is true when no manual location is stored, which means the device
		// location is looked up. The same flag is passed to getPrayerTimes.
		autoLocation = !settingsStore.isManualLocation();
		prayerCalculator = new PrayerTimesCalculator(getActivity());
		// The cast needs the application object to be an AppController; its typeface and
		// clickCount are shared through it.
		appController = (AppController) (getActivity().getApplicationContext());

		fajarButton = rootView
				.findViewById(R.id.btn_fajar);
		sunriseButton = rootView
				.findViewById(R.id.btn_sunrise);
		zuharButton = rootView
				.findViewById(R.id.btn_zuhar);
		asarButton = rootView
				.findViewById(R.id.btn_asar);
		maghribButton = rootView
				.findViewById(R.id.btn_maghrib);
		ishaButton = rootView
				.findViewById(R.id.btn_isha);
		changeLocationButton = rootView
				.findViewById(R.id.change_location);
		cityText = rootView
				.findViewById(R.id.tv_city);
		fajarText = rootView
				.findViewById(R.id.txt_fajar_edit);
		sunriseText = rootView
				.findViewById(R.id.txt_sunrise_edit);
		zuharText = rootView
				.findViewById(R.id.txt_zuhar_edit);
		asarText = rootView
				.findViewById(R.id.txt_asar_edit);
		maghribText = rootView
				.findViewById(R.id.txt_maghrib_edit);
		ishaText = rootView
				.findViewById(R.id.txt_isha_edit);
		englishDateText = rootView
				.findViewById(R.id.tvEnglishDate);
		islamicDateText = rootView
				.findViewById(R.id.islamic_date);
		previousButton = rootView
				.findViewById(R.id.btnPrevious);
		nextButton = rootView
				.findViewById(R.id.btnNext);

		// Placeholder until a city name is known.
		cityText.setText("--------");
		cityText.setTypeface(appController.typeface);
		fajarText.setTypeface(appController.typeface);
		zuharText.setTypeface(appController.typeface);
		sunriseText.setTypeface(appController.typeface);
		asarText.setTypeface(appController.typeface);
		maghribText.setTypeface(appController.typeface);
		ishaText.setTypeface(appController.typeface);
		cityText.startAnimation(fadeInAnimation);
		fajarText.startAnimation(fadeInAnimation);
		sunriseText.startAnimation(fadeInAnimation);
		zuharText.startAnimation(fadeInAnimation);
		asarText.startAnimation(fadeInAnimation);
		maghribText.startAnimation(fadeInAnimation);
		ishaText.startAnimation(fadeInAnimation);
		TextView[] txtSalah = new TextView[]{
				rootView.findViewById(R.id.tvSalah1),
				rootView.findViewById(R.id.tvSalah2),
				rootView.findViewById(R.id.tvSalah3),
				rootView.findViewById(R.id.tvSalah4),
				rootView.findViewById(R.id.tvSalah5),
				rootView.findViewById(R.id.tvSalah6)};
		txtSalah[0].setTypeface(appController.typeface);
		txtSalah[1].setTypeface(appController.typeface);
		txtSalah[2].setTypeface(appController.typeface);
		txtSalah[3].setTypeface(appController.typeface);
		txtSalah[4].setTypeface(appController.typeface);
		txtSalah[5].setTypeface(appController.typeface);

		txtSalah[0].startAnimation(fadeInAnimation);
		txtSalah[1].startAnimation(fadeInAnimation);
		txtSalah[2].startAnimation(fadeInAnimation);
		txtSalah[3].startAnimation(fadeInAnimation);
		txtSalah[4].startAnimation(fadeInAnimation);
		txtSalah[5].startAnimation(fadeInAnimation);

		// Each missing key defaults to false, so with nothing saved every alarm starts off.
		HashMap<String, Boolean> states = new HashMap<>();
		states.put("chk_fajar", settingsStore.sharedPreferences.getBoolean("chk_fajar", false));
		states.put("chk_sunrise", settingsStore.sharedPreferences.getBoolean("chk_sunrise", false));
		states.put("chk_zuhur", settingsStore.sharedPreferences.getBoolean("chk_zuhur", false));
		states.put("chk_asr", settingsStore.sharedPreferences.getBoolean("chk_asr", false));
		states.put("chk_maghrib", settingsStore.sharedPreferences.getBoolean("chk_maghrib", false));
		states.put("chk_isha", settingsStore.sharedPreferences.getBoolean("chk_isha", false));
		checkStates = states;
		fajarAlarmOn = checkStates.get("chk_fajar");
		// Each Saved flag starts equal to its On flag, so onPause does nothing until a button is
		// tapped.
		fajarAlarmSaved = fajarAlarmOn;
		sunriseAlarmOn = checkStates.get("chk_sunrise");
		sunriseAlarmSaved = sunriseAlarmOn;
		zuharAlarmOn = checkStates.get("chk_zuhur");
		zuharAlarmSaved = zuharAlarmOn;
		asarAlarmOn = checkStates.get("chk_asr");
		asarAlarmSaved = asarAlarmOn;
		maghribAlarmOn = checkStates.get("chk_maghrib");
		maghribAlarmSaved = maghribAlarmOn;
		ishaAlarmOn = checkStates.get("chk_isha");
		ishaAlarmSaved = ishaAlarmOn;
		// Only enabled alarms switch to the filled icon; the others keep the icon from the layout.
		if (fajarAlarmOn)
			fajarButton.setImageResource(R.drawable.ic_alarm_fill);
		if (sunriseAlarmOn)
			sunriseButton.setImageResource(R.drawable.ic_alarm_fill);
		if (zuharAlarmOn)
			zuharButton.setImageResource(R.drawable.ic_alarm_fill);
		if (asarAlarmOn)
			asarButton.setImageResource(R.drawable.ic_alarm_fill);
		if (maghribAlarmOn)
			maghribButton.setImageResource(R.drawable.ic_alarm_fill);
		if (ishaAlarmOn)
			ishaButton.setImageResource(R.drawable.ic_alarm_fill);

		fajarButton.setOnClickListener(this);
		sunriseButton.setOnClickListener(this);
		zuharButton.setOnClickListener(this);
		asarButton.setOnClickListener(this);
		maghribButton.setOnClickListener(this);
		ishaButton.setOnClickListener(this);

		// Each day button gets a listener holding this fragment.
		nextButton.setOnClickListener(new NextClickListener(this));
		previousButton.setOnClickListener(new PreviousClickListener(this));

		// Manual mode: Double.parseDouble needs the stored latitude and longitude strings to be
		// numbers, or it throws NumberFormatException.
		if (!autoLocation) {
			HashMap<String, String> map = settingsStore.getLocationDetails();
			cityName = map.get("CityName");
			latitude = Double.parseDouble(map.get("Latitude"));
			longitude = Double.parseDouble(map.get("Longitude"));
			// dateText is looked up only in this branch, so in automatic mode it stays null.
			dateText = rootView
					.findViewById(R.id.tvdatei);
			// Shows the current date and time in the default locale, not the day in calendar.
			String date2 = DateFormat.getDateTimeInstance().format(
					new Date());
			dateText.setText(date2);

			updateDateDisplay();
		} else {
			locationTracker = new LocationTracker(getActivity());
			// The lookup runs in the background; its onPostExecute draws the times or shows the
			// settings alert.
			locationTask = new LocationLoadTask();
			locationTask.execute("");

		}

		changeLocationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without fine location permission only the settings alert is shown and
				// LocationDialog is not opened.
				boolean granted;
				if (PermissionChecker.checkSelfPermission(getActivity(),
						Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
					granted = true;
				} else {
					new LocationTracker(getActivity()).showSettingsAlert();
					granted = false;
				}
				if (granted) {
					Intent intent = new Intent(getActivity(),
							LocationDialog.class);
					intent.putExtra("ISMANUAL", settingsStore.isManualLocation());
					intent.putExtra("CITYNAME", cityName);
					// Request code 1 is the only one onActivityResult handles.
					startActivityForResult(intent, 1);
					// clickCount cycles 0, 1, 0: the second counted tap resets it to zero.
					appController.clickCount++;
					if (appController.clickCount >= 2) {
						appController.clickCount = 0;
					}

				}

			}
		});
		return rootView;
	}

	/**
	 * Passing 1 moves one day forward and -1 one day back; any other value just redraws the same
	 * day. Calendar is lenient by default, so on Jan 31 a step forward sets DATE to 32, which
	 * becomes Feb 1, and updateDateDisplay then resets dayOfMonth to 1; a step back from day 1
	 * sets 0, the last day of the month before.
	 */
	public void changeDay(int i) {
		if (i == 1) {
			dayOfMonth++;
			calendar.set(Calendar.DATE, dayOfMonth);
		} else if (i == -1) {
			dayOfMonth--;
			calendar.set(Calendar.DATE, dayOfMonth);
		}
		updateDateDisplay();
	}

	/**
	 * Schedules a daily repeating wake-up alarm for a time text such as "5:07 am". ID is both the
	 * PendingIntent request code and the "ID" extra, so cancelAlarm with the same ID finds this
	 * alarm.
	 */
	public void scheduleAlarm(int ID, String remindTime,
			boolean prayer) {
		// Splits on a single whitespace or colon, so "5:07 am" gives ["5", "07", "am"]; text with
		// fewer than three parts throws ArrayIndexOutOfBoundsException.
		String[] timeParts = remindTime.split("\\s|:");
		String hourText = timeParts[0];
		String minuteText = timeParts[1];
		String amPm = timeParts[2];
		Log.v("Alarm Time " + ID, hourText + ":" + minuteText + " " + amPm);
		int hour = Integer.parseInt(hourText.trim());
		int minute = Integer.parseInt(minuteText.trim());
		Calendar calSet = Calendar.getInstance();
		// Calendar.HOUR runs 0 to 11, so 12 becomes 0: "12:30 pm" gives HOUR 0 with PM, which is
		// 12:30, and "12:10 am" gives 00:10.
		if (hour == 12) {
			calSet.set(Calendar.HOUR, 0);
		} else {
			calSet.set(Calendar.HOUR, hour);
		}
		calSet.set(Calendar.MINUTE, minute);
		calSet.set(Calendar.SECOND, 0);
		calSet.set(Calendar.MILLISECOND, 0);
		// Only the exact lowercase "am" selects morning; any other third part is treated as PM.
		if (amPm.equals("am")) {
			calSet.set(Calendar.AM_PM, Calendar.AM);
		} else {
			calSet.set(Calendar.AM_PM, Calendar.PM);
		}
		// A time already past today moves one day (86,400,000 ms) ahead, so the first trigger is
		// never in the past: at 14:00, "5:07 am" starts tomorrow at 05:07.
		if (System.currentTimeMillis() > calSet.getTimeInMillis()) {
			calSet.setTimeInMillis(calSet.getTimeInMillis() + 86400000);
		}

		Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
		myIntent.putExtra("ID", String.valueOf(ID));
		// onPause passes true here only for fajar and sunrise.
		myIntent.putExtra("CHKFAJAR", prayer);
		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Activity.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(getActivity(), ID, myIntent,
						PendingIntent.FLAG_IMMUTABLE);
		// After the first trigger the alarm repeats every 86,400,000 ms.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), 86400000,
				pendingIntent);
	}

	/**
	 * Builds a PendingIntent with the same receiver class and request code as scheduleAlarm;
	 * extras do not count when intents are matched, so AlarmManager finds the scheduled alarm.
	 * Both the alarm and the PendingIntent are cancelled.
	 */
	@SuppressLint("WrongConstant")
	public void cancelAlarm(int id) {
		Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
		myIntent.putExtra("ID", String.valueOf(id));
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(getActivity(), id, myIntent,
						PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Activity.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK and an "OK" extra of true changes the location; any
		// other result leaves it as it was. Missing LAT or LON extras fall back to 0.0.
		switch (requestCode) {
		case 1:

			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data.getBooleanExtra("OK", false)) {
					latitude = data.getDoubleExtra("LAT", 0.0D);
					longitude = data.getDoubleExtra("LON", 0.0D);
					cityName = data.getStringExtra("CITY");
					// a typed city is manual and brings its own time zone
					autoLocation = !settingsStore.isManualLocation();
					updateDateDisplay();
				}
				break;
			}
		}
	}

	/**
	 * Formats the shown day, converts it to a Hijri date, recomputes the prayer times and fills
	 * every text view. The location fields must be set before it runs, since getPrayerTimes uses
	 * them directly.
	 */
	public void updateDateDisplay() {
		String date = new SimpleDateFormat("EEE, MMM dd yyyy",
				Locale.ENGLISH).format(calendar.getTime());
		Date d = calendar.getTime();
		// Keeps dayOfMonth in step with the calendar for the next changeDay.
		dayOfMonth = d.getDate();
		englishDateText.setText(date);
		int a4;
		int year = calendar.getTime().getYear() + 1900;
		int month = calendar.getTime().getMonth() + 1;
		int day = calendar.getTime().getDate();
		// Julian day number (Gregorian or Julian calendar), then converted to the Hijri date
		int julianDay;
		// Gregorian branch, traced for 2000-01-01 (Java integer division truncates toward zero):
		// j1 = -13 / 12 = -1, and julianDay = 1 + 2483334 + 336 - 51 - 32075 = 2451545.
		if (year > 1582 || (year == 1582 && (month > 10 || (month == 10 && day >= 15)))) {
			int j1 = (month - 14) / 12;
			julianDay = day + 1461 * (year + 4800 + j1) / 4 + 367 * (month - 2 - 12 * (j1)) / 12 - 3 * ((year + 4900 + j1) / 100) / 4 - 32075;
		} else {
			julianDay = 367 * year - 7 * (year + 5001 + (month - 9) / 7) / 4 + 275 * month / 9 + day + 1729777;
		}
		// Continuing the trace: a4 = 2451545 - 1948440 + 10632 = 513737, n = 513736 / 10631 = 48,
		// then a4 = 513737 - 510288 + 354 = 3803.
		a4 = (int) (julianDay - 1948440F + 10632F);
		int n = (a4 - 1) / 10631;
		a4 = (a4 - (10631 * n) + 354);
		// For a4 = 3803: (7182 / 5316) * (190150 / 17719) = 1 * 10, and the second term is 0
		// because 3803 / 5670 = 0, so j = 10.
		int j = ((10985 - a4) / 5316)* ((50 * a4) / 17719) + ((a4 / 5670)* ((43 * a4) / 15238));
		// For a4 = 3803 and j = 10: a4 = 3803 - 1 * 3543 - 0 + 29 = 289.
		a4 = (a4 - (((30 - j) / 15) * ((17719 * j) / 50))
				- ((j / 16) * (((15238 * j) / 43) )) + 29);
		// For a4 = 289: m = 6936 / 709 = 9, d2 = 289 - 6381 / 24 = 289 - 265 = 24, and y = 1440 +
		// 10 - 30 = 1420, so the text is "24 " plus hijriMonths[8] plus ", 1420AH".
		int m = (24 * a4) / 709;
		int d2 = (a4 - (709 * m) / 24);
		int y = (30 * n + j - 30);

		if (hijriMonths == null) {
			hijriMonths = getResources().getStringArray(
					R.array.hijri_months);
		}
		String hijriMonthName;
		// m is 1-based, so the array index is m - 1.
		hijriMonthName = hijriMonths[m - 1];
		islamicDateText.setText(d2 + " " + hijriMonthName + ", " + y
				+ "AH");
		Date shownDate = calendar.getTime();

		calendar.setTime(shownDate);
		// autoLocation goes to the calculator as the fourth argument, beside the coordinates.
		prayerTimes = prayerCalculator.getPrayerTimes(calendar, latitude,
				longitude, autoLocation);
		cityText.setText(cityName);
		fajarText.setText(prayerTimes.get(1));
		sunriseText.setText(prayerTimes.get(2));
		zuharText.setText(prayerTimes.get(3));
		asarText.setText(prayerTimes.get(4));
		maghribText.setText(prayerTimes.get(6));
		ishaText.setText(prayerTimes.get(7));
	}

	/**
	 * Acts only for a prayer whose time text is non-empty and has no "-----", and only when its On
	 * flag differs from its Saved flag. Turning an alarm on cancels first, schedules at the time
	 * text on screen (so the day being shown), and saves the flag with that time. Turning it off
	 * saves false with an empty time, then cancels. The Saved flag changes only inside that check,
	 * so a toggle made while the text is blank stays pending until a later pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (fajarText.getText().toString().length() > 0
				&& !fajarText.getText().toString().contains("-----")) {
			if (fajarAlarmSaved != fajarAlarmOn) {
				if (fajarAlarmOn) {
					// Alarm IDs here are fajar 1, zuhar 2, asar 3, maghrib 4, isha 5 and sunrise
					// 6; they are not the button tags used in onClick.
					cancelAlarm(1);
					scheduleAlarm(1, fajarText.getText().toString(),
							true);
					settingsStore.saveAlarm(
							"chk_fajar", true,
							"timeFajar", fajarText
									.getText().toString());

				} else {
					settingsStore.saveAlarm(
							"chk_fajar", false,
							"timeFajar", "");
					cancelAlarm(1);
				}
				fajarAlarmSaved = fajarAlarmOn;
			}
		}
		if (sunriseText.getText().toString().length() > 0
				&& !sunriseText.getText().toString().contains("-----")) {
			// Sunrise uses alarm ID 6, although its button tag is 2.
			if (sunriseAlarmSaved != sunriseAlarmOn) {
				if (sunriseAlarmOn) {
					cancelAlarm(6);
					scheduleAlarm(6, sunriseText.getText().toString(),
							true);
					settingsStore.saveAlarm(
							"chk_sunrise", true,
							"timeSunrise", sunriseText
									.getText().toString());
				} else {
					settingsStore
							.saveAlarm("chk_sunrise",
									false,
									"timeSunrise", "");
					cancelAlarm(6);
				}
				sunriseAlarmSaved = sunriseAlarmOn;
			}
		}
		if (zuharText.getText().toString().length() > 0
				&& !zuharText.getText().toString().contains("-----")) {
			if (zuharAlarmSaved != zuharAlarmOn) {
				if (zuharAlarmOn) {
					cancelAlarm(2);
					scheduleAlarm(2, zuharText.getText().toString(),
							false);
					settingsStore.saveAlarm(
							"chk_zuhur", true,
							"timeZuhar", zuharText
									.getText().toString());
				} else {
					settingsStore.saveAlarm(
							"chk_zuhur", false,
							"timeZuhar", "");
					cancelAlarm(2);
				}
				zuharAlarmSaved = zuharAlarmOn;
			}
		}
		if (asarText.getText().toString().length() > 0
				&& !asarText.getText().toString().contains("-----")) {
			if (asarAlarmSaved != asarAlarmOn) {
				if (asarAlarmOn) {
					cancelAlarm(3);
					scheduleAlarm(3, asarText.getText().toString(),
							false);
					settingsStore.saveAlarm(
							"chk_asr", true,
							"timeAsar", asarText.getText()
									.toString());
				} else {
					settingsStore.saveAlarm(
							"chk_asr", false,
							"timeAsar", "");
					cancelAlarm(3);
				}
				asarAlarmSaved = asarAlarmOn;
			}

		}
		if (maghribText.getText().toString().length() > 0
				&& !maghribText.getText().toString().contains("-----")) {
			if (maghribAlarmSaved != maghribAlarmOn) {
				if (maghribAlarmOn) {
					cancelAlarm(4);
					scheduleAlarm(4, maghribText.getText().toString(),
							false);
					settingsStore
							.saveAlarm("chk_maghrib",
									true,
									"timeMaghrib", maghribText
											.getText().toString());
				} else {
					settingsStore
							.saveAlarm("chk_maghrib",
									false,
									"timeMaghrib", "");
					cancelAlarm(4);
				}
				maghribAlarmSaved = maghribAlarmOn;
			}

		}
		if (ishaText.getText().toString().length() > 0
				&& !ishaText.getText().toString().contains("-----")) {
			if (ishaAlarmSaved != ishaAlarmOn) {
				if (ishaAlarmOn) {
					cancelAlarm(5);
					scheduleAlarm(5, ishaText.getText().toString(),
							false);
					settingsStore.saveAlarm(
							"chk_isha", true,
							"timeIsha", ishaText.getText()
									.toString());
				} else {
					settingsStore.saveAlarm(
							"chk_isha", false,
							"timeIsha", "");
					cancelAlarm(5);
				}
				ishaAlarmSaved = ishaAlarmOn;
			}

		}

	}

	/**
	 * The tag must be numeric text, or parseInt throws NumberFormatException. Tags 1 to 6 are
	 * fajar, sunrise, zuhar, asar, maghrib and isha. A tap only flips the On flag, the icon and a
	 * toast; onPause persists it. A tap is ignored while that prayer's time text is empty.
	 */
	@Override
	public void onClick(View v) {
		Integer id = Integer.parseInt(v.getTag().toString().trim());
		if (id != null) {
			switch (id) {
			case 1:
				if (!fajarText.getText().toString().equals("")) {
					if (fajarAlarmOn) {
						fajarAlarmOn = false;
						showToast("Fajar Alarm "
								+ getResources().getString(R.string.off));
						fajarButton
								.setImageResource(R.drawable.ic_alarm_grey);
					} else {
						fajarAlarmOn = true;
						showToast("Fajar Alarm "
								+ getResources().getString(R.string.on));
						fajarButton
								.setImageResource(R.drawable.ic_alarm_fill);
					}
				}
				break;
			case 2:
				if (!sunriseText.getText().toString().equals("")) {
					if (sunriseAlarmOn) {
						sunriseAlarmOn = false;
						showToast("Sun Rise Alarm "
								+ getResources().getString(R.string.off));
						sunriseButton
								.setImageResource(R.drawable.ic_alarm_grey);
					} else {
						sunriseAlarmOn = true;
						showToast("Sunrise Alarm "
								+ getResources().getString(R.string.on));
						sunriseButton
								.setImageResource(R.drawable.ic_alarm_fill);
					}
				}
				break;
			case 3:
				if (!zuharText.getText().toString().equals("")) {
					if (zuharAlarmOn) {
						zuharAlarmOn = false;
						showToast("Zuhar Alarm "
								+ getResources().getString(R.string.off));
						zuharButton
								.setImageResource(R.drawable.ic_alarm_grey);
					} else {
						zuharAlarmOn = true;
						showToast("Zuhar Alarm "
								+ getResources().getString(R.string.on));
						zuharButton
								.setImageResource(R.drawable.ic_alarm_fill);
					}
				}
				break;
			case 4:
				if (!asarText.getText().toString().equals("")) {
					if (asarAlarmOn) {
						asarAlarmOn = false;
						showToast("Asar Alarm "
								+ getResources().getString(R.string.off));
						asarButton
								.setImageResource(R.drawable.ic_alarm_grey);
					} else {
						asarAlarmOn = true;
						showToast("Asar Alarm "
								+ getResources().getString(R.string.on));
						asarButton
								.setImageResource(R.drawable.ic_alarm_fill);
					}
				}
				break;
			case 5:
				if (!maghribText.getText().toString().equals("")) {
					if (maghribAlarmOn) {
						maghribAlarmOn = false;
						showToast("Maghrib Alarm "
								+ getResources().getString(R.string.off));
						maghribButton
								.setImageResource(R.drawable.ic_alarm_grey);
					} else {
						maghribAlarmOn = true;
						showToast("Maghrib Alarm "
								+ getResources().getString(R.string.on));
						maghribButton
								.setImageResource(R.drawable.ic_alarm_fill);
					}
				}
				break;
			case 6:
				if (!ishaText.getText().toString().equals("")) {
					if (ishaAlarmOn) {
						ishaAlarmOn = false;
						showToast("Isha Alarm "
								+ getResources().getString(R.string.off));
						ishaButton
								.setImageResource(R.drawable.ic_alarm_grey);
					} else {
						ishaAlarmOn = true;
						showToast("Isha Alarm "
								+ getResources().getString(R.string.on));
						ishaButton
								.setImageResource(R.drawable.ic_alarm_fill);
					}
				}
				break;
			// An unknown tag returns before clickCount is counted.
			default:
				return;
			}
			// Same 0, 1, 0 cycle as the change-location button.
			appController.clickCount++;
			if (appController.clickCount >= 2) {
				appController.clickCount = 0;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		calendar = Calendar.getInstance();
		if (resumed) {
			settingsStore = new LocationPreferences(getActivity());
			// A manual location is read again from preferences, since LocationDialog may have
			// changed it.
			if (settingsStore.isManualLocation()) {
				HashMap<String, String> map = settingsStore.getLocationDetails();
				cityName = map.get("CityName");
				latitude = Double.parseDouble(map.get("Latitude"));
				longitude = Double.parseDouble(map.get("Longitude"));
				// a saved place brings its own time zone
				autoLocation = false;
				updateDateDisplay();
			} else {
				// Automatic mode starts a fresh tracker and task; locationTask then points at the
				// new task.
				locationTracker = new LocationTracker(getActivity());
				locationTask = new LocationLoadTask();
				locationTask.execute("");
			}
		}
		resumed = true;
	}

	@Override
	public void onDestroy() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a cancelled
		// lookup never redraws.
		super.onDestroy();
		if (locationTask != null) {
			locationTask.cancel(true);
		}
		// A screen left within the loader's second takes the loader along.
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * new Handler() binds to the calling thread's looper, so this must run on a looper thread such
	 * as the UI thread.
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// Posts a ToastCanceler for this toast 400 ms later.
		new Handler().postDelayed(new ToastCanceler(toast), 400);
	}

	/**
	 * The String argument and result are unused; doInBackground writes the fragment's location
	 * fields, and onPostExecute reads them on the UI thread.
	 */
	public final class LocationLoadTask extends
			AsyncTask<String, String, String> {

		@Override
		@SuppressLint("WrongConstant")
		public void onPreExecute() {

		}

		@Override
		public String doInBackground(String... arg0) {
			// With no location available only locationFound is cleared, and the coordinates keep
			// their earlier values.
			if (locationTracker.canGetLocation) {
				locationFound = true;
				latitude = locationTracker.getLatitude();
				longitude = locationTracker.getLongitude();
				Geocoder geocoder;
				List<Address> addresses;
				geocoder = new Geocoder(getActivity(), Locale.getDefault());

				try {

					// Asks for at most one address; an IOException is printed and cityName keeps
					// its earlier value.
					addresses = geocoder.getFromLocation(latitude, longitude, 1);
					if (addresses != null && addresses.size() > 0) {
						cityName = addresses.get(0).getLocality();
					}
				} catch (IOException | IndexOutOfBoundsException e) {

					e.printStackTrace();
				}
			} else {
				locationFound = false;
			}

			return null;
		}

		@Override
		public void onProgressUpdate(String... values) {

		}

		@Override
		@SuppressLint("WrongConstant")
		public void onPostExecute(String result) {
			// Runs on the UI thread, so it may touch the views.
			if (locationFound) {
				updateDateDisplay();
			} else {
				locationTracker.showSettingsAlert();

			}
		}
	}
}
