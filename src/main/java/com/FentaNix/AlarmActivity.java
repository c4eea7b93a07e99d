/*
 * Shows one line naming the prayer and closes on OK.
 */
package com.FentaNix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

/**
 * Opened by a prayer's adhan alarm: announces the prayer named in the "name" extra; OK closes it.
 */
public class AlarmActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmsilent);
		TextView text = (TextView) findViewById(R.id.text);
		// With no "name" extra the line reads "It's null Prayer Time".
		text.setText("It's " + getIntent().getStringExtra("name") + " Prayer Time");
		// The button only finishes this activity; nothing else is stopped or saved.
		findViewById(R.id.okbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
