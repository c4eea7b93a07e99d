/*
 * A detail screen for the Malay names. It opens a pager at the tapped index and plays each name's
 * audio from a menu button. onCreate reads the start index and image array from the intent, builds
 * a Mayle_PagerAdapter and moves to that page. The play action picks its clip from
 * Malaysheya_Class.name99 using the pager's current page. mediaPlayer and playing together decide
 * whether a tap starts, pauses, resumes or restarts the audio.
 */
package com.fenmezo.name99.language.maleysheya.benefit;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class Single_Item_mlyashe extends AppCompatActivity {

	// declaration of the android view class
	PagerAdapter pa;

	ActionBar actionBar;

	int[] audio;

	boolean playing;

	int position;
	int[] image99;
	/**
	 * Static, so other classes can reach the pager; each onCreate replaces it.
	 */
	public static ViewPager vp;

	public MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceaState) {
		super.onCreate(savedInstanceaState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.pager_item_list);

		// Add the ad views in our application here
		AdView mAdView = (AdView) findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);

		
		Intent i = getIntent();
		// The intent must carry extras, or getExtras returns null and this throws. The "flag3"
		// array has to cover every page.
		position = i.getExtras().getInt("position3");
		image99 = i.getIntArrayExtra("flag3");

		// id of  ViewPager  defined in pager_item_list.xml
		vp = (ViewPager) findViewById(R.id.pager);

		pa = new Mayle_PagerAdapter(this, image99);
		vp.setAdapter(pa); // sets ViewPager to use PagerAdapter

		// Called after setAdapter, because the pager needs an adapter before it can move to a
		// page.
		vp.setCurrentItem(position);
		actionBar = getSupportActionBar();
		actionBar
				.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#5dab96")));


		// Here we get the audio
		audio = Malaysheya_Class.name99;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate our menu.
		getMenuInflater().inflate(R.menu.muno, menu);

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
		case R.id.play_action:

			// The branches split on whether a player exists, whether it is sounding, and the
			// playing flag.
			if (mediaPlayer == null) {

				mediaPlayer = MediaPlayer.create(this, audio[vp.getCurrentItem()]);

				mediaPlayer.start();
				playing = true;
				item.setIcon(R.drawable.pause);

				// The completion listener only restores the icon and leaves playing true, which
				// steers the next tap into the last branch.
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {

						item.setIcon(R.drawable.play);

					}
				});

			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playing = false;
				item.setIcon(R.drawable.play);
			} else if (!playing) {
				mediaPlayer.start();
				playing = true;
				item.setIcon(R.drawable.pause);
			} else {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(this, audio[vp.getCurrentItem()]);
				mediaPlayer.start();
				playing = true;
				item.setIcon(R.drawable.pause);

			}

			// The listener is set again after every branch, so whichever player is now in the
			// field has one.
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {

					item.setIcon(R.drawable.play);

				}
			});

			break;

		default:
			return super.onOptionsItemSelected(item);

		}
		return true;
	}






	/**
	 * Pausing here leaves playing true, so the first tap after returning restarts the current
	 * page's clip instead of resuming.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Whenever an activity is paused we stop the music
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();

			}
		}



	}

	/**
	 * The player is released once here, and only if one was ever created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}


}
