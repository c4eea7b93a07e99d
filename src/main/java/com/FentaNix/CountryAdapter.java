/*
 * An ArrayAdapter of strings that uses the platform's one-line row layout and adds no behaviour of
 * its own.
 */
package com.FentaNix;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One text row per entry, for the country, city, school and method lists in Settings.
 */
public class CountryAdapter extends ArrayAdapter<String> {

	public CountryAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
