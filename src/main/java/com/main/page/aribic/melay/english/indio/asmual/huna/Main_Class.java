/*
 * The start screen: image buttons that each launch one language or audio activity, plus a native
 * ad and an interstitial ad. onCreate loads both ads before wiring the buttons. The English and
 * audio buttons start their activity and then show the interstitial if one has finished loading.
 * Closing an interstitial requests the next one, so the same ad object serves every later tap.
 */
package com.main.page.aribic.melay.english.indio.asmual.huna;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.fenmezo.indeo.name99.description.Indeio_Class;
import com.fenmezo.name99.arabic.meaning.Ariba_Class;
import com.fenmezo.name99.language.maleysheya.benefit.Malaysheya_Class;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class Main_Class extends AppCompatActivity {

	ImageView eng, arbi, indo, malay, audio, urdu, farisi;
	ActionBar actionBar;

	private InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main_xml);

		nativebanner();

		// This must run before any click, because the English and audio listeners dereference
		// mInterstitialAd.
		InterstitialAdmob();

		// Here we initialize the language buttons
		eng = (ImageView) findViewById(R.id.btn_english);
		arbi = (ImageView) findViewById(R.id.btn_arabi);
		indo = (ImageView) findViewById(R.id.btn_indonisian);
		malay = (ImageView) findViewById(R.id.btn_malay);
		audio = (ImageView) findViewById(R.id.btn_mp3);

		actionBar = getSupportActionBar();

		actionBar
				.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#5dab96")));

		malay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {

				Intent i = new Intent(Main_Class.this,
						Malaysheya_Class.class);

				startActivity(i);

			}
		});
		indo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {


				Intent i = new Intent(Main_Class.this, Indeio_Class.class);

				startActivity(i);

			}
		});
		eng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {

				Intent i = new Intent(Main_Class.this, MainActivity1.class);

				startActivity(i);

				// If no ad has loaded yet, the tap just opens the activity and this click makes no
				// further attempt.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}

			}
		});
		arbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {

				Intent i = new Intent(Main_Class.this,
						Ariba_Class.class);

				startActivity(i);

			}
		});
		audio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				Intent i = new Intent(Main_Class.this,
						AudioActivity.class);

				startActivity(i);
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
		});
	}

	private void nativebanner() {
		NativeExpressAdView na = null;
		// If main_xml lacks this id, findViewById returns null and loadAd throws.
		na = (NativeExpressAdView) findViewById(R.id.adapstrt);
		AdRequest adRequest2 = new AdRequest.Builder()
				.build();
		na.loadAd(adRequest2);

	}

	public void InterstitialAdmob() {
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Each close triggers a new load, so a later tap can show a fresh ad on the same object.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();

			}
		});

		// The first load starts here, so the ad may not be ready for the earliest taps.
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

}
