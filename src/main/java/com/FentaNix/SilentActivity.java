package com.FentaNix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class SilentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmsilent);
		final AudioManager mobilemode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		TextView text = (TextView) findViewById(R.id.text);
		Intent intent = getIntent();
		String myText = intent.getStringExtra("silent");
		String myId = intent.getStringExtra("id");
		// Ids 200..205 (200 plus the prayer index) switch to vibrate and record silentCheck
		// "true". Ids 100..105 restore normal ringing and record "false". Any other id only shows
		// the text. A missing or non-numeric id makes parseInt throw.
		if (Integer.parseInt(myId) / 100 == 2) {

			Settings.storeData.saveTextData("silentCheck", "true");
			mobilemode.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

			
		} else if (Integer.parseInt(myId) / 100 == 1) {
			
			Settings.storeData.saveTextData("silentCheck", "false");
			
			
			mobilemode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			
		}
		
				text.setText(myText);
		final TextView okBtn = (TextView) findViewById(R.id.okbtn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				SilentActivity.this.finish();

			}
		});
	}
}
