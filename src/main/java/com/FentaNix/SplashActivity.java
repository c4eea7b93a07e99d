/*
 * Shows a splash image while an interstitial ad loads, then leaves for MainActivity after
 * _splashTime milliseconds or when the image is tapped. Both paths finish this activity, start
 * MainActivity in a new task, and show the ad only if it has finished loading. onStop cancels the
 * pending timer and onRestart posts it again with the full delay. Closing an ad starts loading the
 * next one.
 */
package com.FentaNix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mimevo.qiblafinder.prayertimes.rendator.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class SplashActivity extends Activity {
    private InterstitialAd mInterstitialAd;
    //Splash Screen 
    private ImageView mUiBackground = null;

    protected boolean _active = true;
    /**
     * Delay in milliseconds; after a restart the full delay runs again rather than the remainder.
     */
    protected int _splashTime = 5000;
    Handler myHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        InterstitialAdmob();
        mUiBackground = (ImageView) this.findViewById(R.id.imageBg);
        mUiBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);

        mUiBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Removing the timer keeps it from starting MainActivity a second time after the
            	// tap.
            	myHandler.removeCallbacks(mMyRunnable);
            	finish();

        		Intent i = new Intent(getApplicationContext(), MainActivity.class);

        		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        		startActivity(i);
        		if (mInterstitialAd.isLoaded()) {


					mInterstitialAd.show();


				}

              
            }

        });
           
        
    	  myHandler = new Handler();
        myHandler.postDelayed(mMyRunnable, _splashTime);
    }
    @Override
    protected void onStop() {
        super.onStop();
        myHandler.removeCallbacks(mMyRunnable);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        myHandler.postDelayed(mMyRunnable, _splashTime);
    }
    private Runnable mMyRunnable = new Runnable() {
  		@Override
  		public void run() {

              
  			finish();

  			Intent i = new Intent(getApplicationContext(), MainActivity.class);

  			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

  			startActivity(i);
  			
			// If loading has not finished, MainActivity opens without any ad.
			if (mInterstitialAd.isLoaded()) {


				mInterstitialAd.show();


			}
  			
  		}
  		};
  		
  		public void InterstitialAdmob(){

        
		mInterstitialAd = new InterstitialAd(SplashActivity.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			
				// Loads a fresh ad after one closes so a later show has one ready.
				requestNewInterstitial();
				
			}
		});

	
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
}
