/*
 * Plays one bundled audio clip from a single button and loads a banner and a native ad. onCreate
 * leaves mp holding a fresh, unprepared player. Each tap then either pauses the clip or replaces
 * mp with a newly created player. Back stops playback, and onDestroy releases whichever player mp
 * holds last.
 */
package com.main.page.aribic.melay.english.indio.asmual.huna;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

/*
 * This activity is the audio interface for the application 
 */
public class AudioActivity extends AppCompatActivity implements OnClickListener {

	ImageButton btn_play;

	MediaPlayer mp;

	ActionBar actionBar;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio);

		actionBar = getSupportActionBar();

		actionBar
				.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#5dab96")));

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);


		mp = new MediaPlayer();

		NativeExpressAdView ma = (NativeExpressAdView) findViewById(R.id.adViewnative2);
		AdRequest adRequest2 = new AdRequest.Builder()
				.build();
		ma.loadAd(adRequest2);

		btn_play = (ImageButton) findViewById(R.id.btn_play);

		// The player made above is released and replaced. onClick then finds a non-null player
		// whose isPlaying is false, so the first tap takes the else branch.
		mp.release();
		mp = new MediaPlayer();

		btn_play.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The pause icon is set first; the pause branch overwrites it with the play icon straight
		// away.
		btn_play.setImageResource(R.drawable.pause_btn);

		if (mp.isPlaying()) {
			mp.pause();
			btn_play.setImageResource(R.drawable.btn_play_audio);
		} else {
			// Each call here builds a new player, so a paused clip restarts from the start instead
			// of resuming. The old player is released first so only one exists.
			mp.release();
			mp = MediaPlayer.create(this, R.raw.com_audio);
			mp.start();
		}

		// The listener is attached after the branch, so it lands on the newly created player when
		// one was just made.
		mp.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				btn_play.setImageResource(R.drawable.btn_play_audio);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Playback stops only if sound is playing; the player itself is released in onDestroy.
		if (mp.isPlaying()) {
			mp.stop();
		}

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}

}
