/*
 * Lets the user pick a country, city, school (firka), prayer-time calculation method and a
 * day-night saving value, and keeps the choices in the shared storeData. onCreate loads the
 * country list, fills the views from the saved record under "text" through applySetting, then
 * publishes the country and city lists into MainActivity's static fields that the click listeners
 * read. Each text view opens a list dialog, and picking a country also reloads the cities.
 * Pressing back looks up the chosen city's coordinates, qibla and time zone, writes one
 * comma-joined record, and returns to MainActivity.
 */
package com.FentaNix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.compass.activities.AppController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mimevo.qiblafinder.prayertimes.rendator.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Settings extends Activity {

	/**
	 * Created once, when the class first loads, from the application's context, which is there
	 * before any activity, also when an alarm starts SilentActivity or AlarmActivity in a fresh
	 * process. SilentActivity also reads and writes through this shared instance.
	 */
	public static StoreData storeData = new StoreData(AppController.appContext);

	/**
	 * Default school; onKeyDown replaces it with shafiTv's text, and it is saved as field 5 of the
	 * record.
	 */
	String firka = "Shafi";
	TextView countryTv, cityTv, shafiTv, dnTv;
	Button saveButton;
	CheckBox dnCheckBox;
	TextView dnSave;
	EditText dnTime;

	/**
	 * Read from the default SharedPreferences by adRemoved and set to true by mTransactionHandler
	 * after a purchase; RemoveAds checks it before starting a purchase.
	 */
	public boolean isAdRemoved = false;
	/**
	 * Array the open list dialog is showing. Each search keystroke replaces it, so a clicked
	 * position always indexes the current filtered and sorted array.
	 */
	public String[] countryArray = null;

	TextView calMthdTv;
	Country myCounty = new Country(this);
	String sCountry, sCity, sLatitue, sLongitute, qiblaDirection, sTimeZone,
			scalMethod;

	/**
	 * The position in this array is what the record stores as field 7, and applySetting maps it
	 * back. For example, a stored "2" shows "Muslim World League", so reordering entries changes
	 * the meaning of saved records.
	 */
	static String[] calMethods = { "Umm Al-Qura,Makkah",
			"University Of Islamic Sciences, Karachi", "Muslim World League",
			"Egyptian General Authority of Survey ",
			"Islamic Sociey of North America" };

	/**
	 * List view over calMethods so onKeyDown can turn the shown label back into its index; a label
	 * not in the array gives -1.
	 */
	public static List<String> calMethodList = Arrays.asList(calMethods);

	String[] firkas = { "Hanfi", "Shafi", "Maliki", "Hanbali" };
	Dialog dialog = null;

	/**
	 * requestWindowFeature must run before setContentView. initGui must come before applySetting,
	 * which writes to the views, and applySetting before setData, which reads countryTv to choose
	 * whose cities to load.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adViewnative2);
		AdRequest adRequest = new AdRequest.Builder().build();
		initGui();
		adRemoved();
		myCounty.getAllCountires();
		applySetting();
		Intent serviceIntent = new Intent(Settings.this, BillingService.class);
		startService(serviceIntent);
		// mTransactionHandler is a field initializer, so it exists by now and receives the
		// purchase result started from RemoveAds.
		BillingHelper.setCompletedHandler(mTransactionHandler);
		setData();
		setListener();

	}

	public void adRemoved() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		isAdRemoved = pref.getBoolean("isAdRemoved", false);
	}

	/**
	 * Record fields are country, city, latitude, longitude, qibla, school, time zone and method
	 * index, in the order onKeyDown writes them. An empty record (never saved) shows defaults
	 * instead. A value containing a comma shifts every later field, and fewer than eight fields
	 * makes the indexing throw.
	 */
	public void applySetting() {

		String setting = storeData.getTextData("text");
		if (setting.equals("")) {
			countryTv.setText(myCounty.myCountries.get(myCounty.myCountries
					.indexOf("Suadi Arabia")));
			cityTv.setText(MainActivity.cites.get(0));
			calMthdTv.setText(calMethods[2]);
		} else {
			String[] parts = setting.split(",");
			sCountry = parts[0];
			sCity = parts[1];
			sLatitue = parts[2];
			sLongitute = parts[3];
			qiblaDirection = parts[4];
			countryTv.setText(sCountry);
			cityTv.setText(sCity);
			shafiTv.setText(parts[5]);
			countryTv.setText(sCountry);
			cityTv.setText(sCity);
			calMthdTv.setText(calMethods[Integer.parseInt(parts[7])]);

		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		return SettingUtils.inflateMenu(Settings.this, menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		SettingUtils.handleMenuOption(this, item);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * An already removed state only shows a toast. When billing is unsupported nothing happens;
	 * otherwise the "remove_ad" purchase starts and its outcome arrives at mTransactionHandler.
	 */
	public void RemoveAds() {

		if (isAdRemoved) {
			Toast.makeText(Settings.this, "You have already removed ads",
					Toast.LENGTH_SHORT).show();
		} else if (BillingHelper.isBillingSupported()) {
			BillingHelper.requestPurchase(Settings.this, "remove_ad");
		}
	}

	/*
	 * used Handler for Purchase Ads
	 */

	public Handler mTransactionHandler = new Handler() {
		// Acts only when the latest purchase is purchased; other messages are ignored. commit
		// writes the flag synchronously before this activity restarts itself with its own intent.
		public void handleMessage(Message msg) {
			if (BillingHelper.latestPurchase.isPurchased()) {

				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(Settings.this);
				Toast.makeText(Settings.this, "Purchased Successful",
						Toast.LENGTH_SHORT).show();
				isAdRemoved = true;
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isAdRemoved", true);
				editor.commit();
				Intent intent = getIntent();
				Settings.this.startActivity(intent);
			}

		};
	};

	// Day Night Saving Dialog
	public void showDayNigyhtDialog(int layoutId) {

		// Saves "dn" as "<checked>,<value>", for example "true,60". Empty input saves nothing.
		// Checked with a value above 120 clears the field and keeps the dialog open. Unchecked
		// always saves "false,0", whatever was typed. Non-numeric text makes parseInt throw.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		// The save listener reads dnTime and dnCheckBox, which are assigned below before the
		// dialog is shown, so they are set by the time it can be clicked.
		dnSave = (TextView) dialog.findViewById(R.id.savebt);
		dnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!dnTime.getText().toString().equals("")){
				if (dnCheckBox.isChecked()) {
					String txt = dnTime.getText().toString();
					if (Integer.parseInt(txt) > 120) {
						dnTime.setText("");
						Toast.makeText(Settings.this,
								"Maximum Value show be 120", Toast.LENGTH_SHORT)
								.show();
					} else {
						String valu = "" + dnCheckBox.isChecked() + "," + txt;
						storeData.saveTextData("dn", valu);
						dialog.dismiss();
						dialog.cancel();
					}

				} else {
					String txt = "0";
					String valu = "" + dnCheckBox.isChecked() + "," + txt;
					storeData.saveTextData("dn", valu);
					dialog.dismiss();
					dialog.cancel();
				}
				}
			}
		});

		dnTime = (EditText) dialog.findViewById(R.id.dnEditView);
		// "0" is only a placeholder; the stored value replaces it after show, and tapping the
		// field clears it for typing.
		dnTime.setText("0");
		dnTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dnTime.setText("");
			}
		});
		dnCheckBox = (CheckBox) dialog.findViewById(R.id.dnCheckBox);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed; the other dialogs
		// do the same.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		dialog.show();

		// Prefills from the stored "dn" record; value[1] relies on the two-part format
		// saveTextData wrote.
		if (!storeData.getTextData("dn").equals("")) {
			String[] value = storeData.getTextData("dn").split(",");
			if (value[0].equals("true")) {
				dnCheckBox.setChecked(true);

			} else {
				dnCheckBox.setChecked(false);
			}
			dnTime.setText(value[1]);
		}
	}

	// sort ascending method
	public static void sortStringBubble(String[] arrayToSort) {
		// Despite its name, "sorted" means a pass swapped something. Passes repeat until one makes
		// no swap, giving an in-place, case-insensitive ascending order: ["b","A","c"] becomes
		// ["A","b","c"].
		boolean sorted = true;
		while (sorted) {
			sorted = false;
			for (int i = 0; i < arrayToSort.length - 1; i++) {
				if (arrayToSort[i].compareToIgnoreCase(arrayToSort[i + 1]) > 0) {
					String temp = arrayToSort[i];
					arrayToSort[i] = arrayToSort[i + 1];
					arrayToSort[i + 1] = temp;
					sorted = true;

				}
			}
		}
	}

	// search validation for search bar
	public String[] applySearch(String[] country, String name) {

		// Keeps entries that start with the query, ignoring case: "pak" and "pakistan" both
		// match "Pakistan". An empty query matches every entry.
		ArrayList<String> myArray = new ArrayList<String>();
		name = name.toLowerCase();
		for (int k = 0; k < country.length; k++) {
			if (name.length() <= country[k].toLowerCase().length()
					&& name.equals(country[k].toLowerCase().substring(0,
							name.length()))) {
				myArray.add(country[k]);
			}
		}
		// The single "No Country Found" entry is a marker that the list click handler ignores.
		if (myArray.size() == 0) {
			myArray.add("No Country Found");
		}
		String[] array = new String[myArray.size()];
		array = myArray.toArray(array);
		return array;
	}

	// Country and City Dialog
	public void showDialog(String title, final String[] country,
			final TextView tv) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.countylist);
		final ListView list = (ListView) dialog.findViewById(R.id.myCountrylist);
		TextView titleTxt = (TextView) dialog.findViewById(R.id.titleText);
		titleTxt.setText(title);

		// countryArray ends up as the caller's own array, so the sort below reorders that array in
		// place.
		countryArray = new String[country.length];
		countryArray = country;
		final EditText editText = (EditText) dialog.findViewById(R.id.searchEt);
		editText.setVisibility(View.VISIBLE);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Always filters the full original array rather than the previous result, so
				// deleting characters widens the list again.
				countryArray = applySearch(
						country,
						editText.getText().toString());
				sortStringBubble(countryArray);
				CountryAdapter modeAdapter = new CountryAdapter(Settings.this,
						countryArray);
				list.setAdapter(modeAdapter);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// A "country" tag gets the country hint and an untagged view the city hint. Any other tag
		// keeps the layout's hint.
		if(tv.getTag()!=null){
		if (tv.getTag().toString().equals("country")) {
			editText.setHint("Search Country...");
		} 
		}else {
			editText.setHint("Search Cities...");
		}
		// Search shows only in the country and city dialogs, so the school dialog ("Select
		// Methods") hides it.
		if (!title.equals("Select City")
				&& !title.equals("Select Country")) {
			editText.setVisibility(View.GONE);
		}
		sortStringBubble(countryArray);
		CountryAdapter modeAdapter = new CountryAdapter(this, countryArray);
		list.setAdapter(modeAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Clicking the marker entry does nothing and leaves the dialog open. For the
				// country view, the country's cities replace MainActivity.cites and the first one
				// fills cityTv, so the city dialog then lists them.
				if (countryArray.length == 1
						&& countryArray[0].equals("No Country Found")) {

				} else {
					if (countryArray.length > 0) {
						tv.setText(countryArray[position]);
					}
					if(tv.getTag()!=null){
					if (tv.getTag().toString().equals("country")) {

						ArrayList<String> setCity = myCounty
								.getCities(countryArray[position]);
						if (setCity.equals(null)) {
							return;
						} else {
							cityTv.setText(setCity.get(0));
							MainActivity.cites = setCity;

						}

					}}
					dialog.cancel();
					dialog.dismiss();
				}

			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		dialog.show();
	}

	// Calculation method dialog
	public void showCalMethod(String title, final String[] country,
			final TextView tv) {
		// No search or sorting here, so a clicked position is the index into the given array and
		// calMethods keeps its stored order.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.countylist);
		TextView titleTxt = (TextView) dialog.findViewById(R.id.titleText);
		titleTxt.setText(title);
		final ListView list = (ListView) dialog.findViewById(R.id.myCountrylist);

		CountryAdapter modeAdapter = new CountryAdapter(this, country);
		list.setAdapter(modeAdapter);
		EditText editText = (EditText) dialog.findViewById(R.id.searchEt);
		editText.setVisibility(View.GONE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				tv.setText(country[position]);

				if (tv.getTag() != null) {
					if (tv.getTag().toString().equals("country")) {
						ArrayList<String> setCity = myCounty
								.getCities(country[position]);
						cityTv.setText(setCity.get(0));
						MainActivity.cites = setCity;
					}
				}
				dialog.cancel();
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		dialog.show();
	}

	// Load the countries and the cities of the shown country
	public void setData() {
		// MainActivity.country feeds the country dialog, and MainActivity.cites is set to the
		// cities of whichever country is shown, saved or default.
		myCounty.getAllCountires();
		MainActivity.country = myCounty.myCountries;

		String country = countryTv.getText().toString();
		int index = myCounty.myCountries.indexOf(country);

		ArrayList<String> value = myCounty.getCities(country);
		MainActivity.cites = value;

	}

	// Set Listener Event on all Items
	public void setListener() {

		// The country and city arrays are copied from the shared lists at click time, so they
		// reflect the latest country choice.
		countryTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String[] country = MainActivity.country
						.toArray(new String[MainActivity.country.size()]);
				showDialog("Select Country", country, countryTv);

			}
		});

		cityTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String[] citesarray = MainActivity.cites
						.toArray(new String[MainActivity.cites.size()]);

				showDialog("Select City", citesarray, cityTv);

			}
		});
		shafiTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog("Select Methods", firkas, shafiTv);

			}
		});
		calMthdTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCalMethod("Prayer Times Calculation Methods", calMethods,
						calMthdTv);

			}
		});
		dnTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDayNigyhtDialog(R.layout.day_light_saving);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getAllDataCities gives lists read by the same position: 0 names, 1 latitude, 2
		// longitude, 3 qibla, 4 time zone. The city's position in list 0 selects its values; a
		// city not in list 0 gives -1 and get throws. The record is then written in the order
		// applySetting reads it.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {


			sCountry = countryTv.getText().toString();
			sCity = cityTv.getText().toString();
			int index = myCounty.myCountries.indexOf(sCountry);
			ArrayList<ArrayList<String>> data = myCounty
					.getAllDataCities(sCountry);
			int index2 = data.get(0).indexOf(sCity);
			sLatitue = data.get(1).get(index2);
			sLongitute = data.get(2).get(index2);
			qiblaDirection = data.get(3).get(index2);
			sTimeZone = data.get(4).get(index2);
			// The empty-string prefix turns the index into text for the record.
			scalMethod = "" + calMethodList.indexOf(calMthdTv.getText().toString());
			firka = shafiTv.getText().toString();

			String appendData = "" + sCountry + "," + sCity + "," + sLatitue
					+ "," + sLongitute + "," + qiblaDirection + "," + firka
					+ "," + sTimeZone + "," + scalMethod;
			storeData.saveTextData("text", appendData);
			Settings.this.finish();
			Intent in = new Intent(this, MainActivity.class);
			startActivity(in);
		}

		// Still passed to super, so back also gets its default handling after the record is saved.
		return super.onKeyDown(keyCode, event);
	}

	// Init GUI Items
	public void initGui() {

		// setSelected(true) gives these TextViews the selected state they need to scroll marquee
		// text when the layout asks for it.
		countryTv = (TextView) findViewById(R.id.countryTextView);
		countryTv.setSelected(true);

		cityTv = (TextView) findViewById(R.id.citytextView);
		cityTv.setSelected(true);

		shafiTv = (TextView) findViewById(R.id.shafitextView);
		calMthdTv = (TextView) findViewById(R.id.calMethod);
		calMthdTv.setSelected(true);
		dnTv = (TextView) findViewById(R.id.daynighttextView);
	}
}
