/*
 * Shows and edits the prayer-time and azan-tone settings. onCreate reads the stored values from
 * LocationPreferences into fields and shows them in the views. The toggle, dialog and radio
 * listeners change only those fields and views, and onPause writes them back, so a change is
 * stored once the screen is paused. Tone choices differ: onClick writes them through prefs at
 * once. Previews of the three azan tones share one MediaPlayer, and onClick, playCurrentTone,
 * onCompletion and onError keep the three playing flags and the play/stop icons in step with it.
 */
package com.example.compass.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;
import app.preferences.LocationPreferences;
import util.ResourceNames;

/**
 * Acts as the click listener for the tone checks and play buttons, and as the completion and error
 * listener for each preview player it creates, so every event comes back to this activity's
 * fields.
 */
public class SettingsActivity extends AppCompatActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * The one preview player. playAzan releases it and puts a new prepared player in its place
	 * whenever a raw resource is found, and onDestroy releases it.
	 */
	public MediaPlayer player = new MediaPlayer();
	public TextView locationLabel;
	public TextView prayerTimeLabel;
	public TextView autoSettingLabel;
	public TextView dayLightSavingLabel;

	public TextView juristicLabel;
	public TextView calcMethodLabel;

	public TextView juristicValue, calcMethodValue, adjustmentValue;

	public TextView adjustmentLabel;

	public TextView toneSettingLabel;
	public ImageButton playTone1Button;

	public ImageButton playTone2Button;
	public ImageButton playTone3Button;

	/**
	 * Set by showChoiceDialog right after the builder creates the dialog, so the item listeners
	 * can dismiss it.
	 */
	public AlertDialog choiceDialog = null;

	public ImageView defaultSettingToggle;
	public ImageView dayLightSavingToggle;
	public RelativeLayout salatSettingLayout;

	public RelativeLayout juristicLayout;

	public RelativeLayout calcMethodLayout;
	public RelativeLayout adjustmentLayout;
	public ImageView silentCheck;
	public TextView silentLabel;
	public ImageView tone1Check;

	public TextView tone1Label;
	public ImageView tone2Check;

	public TextView tone2Label;
	public ImageView tone3Check;

	public TextView tone3Label;
	public RadioGroup locationGroup;

	public Animation fadeInAnimation;
	/**
	 * Which preview is playing. Each onClick leaves at most one set, and each flag matches its
	 * button's play or stop icon.
	 */
	public boolean tone1Playing = false;
	public boolean tone2Playing = false;
	public boolean tone3Playing = false;
	/**
	 * Which tone choice is checked. Picking one clears the other three, so at most one is true.
	 */
	public boolean silentSelected = false;

	public boolean tone1Selected = false;
	public boolean tone2Selected = false;
	public boolean tone3Selected = false;

	public AppController app;

	public RadioButton currentLocRadio;
	public RadioButton manualLocRadio;

	/**
	 * Holds the juristic choice. 0 shows Shafi/Maliki/Hanbali and any other value shows Hanafi.
	 */
	public int juristicNo;

	public int adjustment;

	public int calcMethod;
    public LocationPreferences prefs;
    /**
     * index of azan to be played, or -1 to stop playback
     */
    public int azanIndex;
	
	/**
	 * These hold the edited values between onCreate and onPause; the listeners change only these
	 * fields.
	 */
	public boolean dayLightSaving;
	public boolean defaultSettings;
	
	public boolean manualLocation;
	/**
	 * Positions match the stored "adjustment" index, so reordering the list changes what saved
	 * values mean.
	 */
	public final CharSequence[] adjustmentOptions = { "None", "Mid Night",
			"One Seventh", "Angle Based" };
	/**
	 * Positions match the stored "calc_meth" index. The default 2, used on load and on reset,
	 * shows "ISNA".
	 */
	public final CharSequence[] calcMethodOptions = { "Jafri", "KARACHI",
			"ISNA", "MWL", " MAKKAH", "EGYPT", "TEHRAN" };


    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        prefs = new LocationPreferences(this);
        // Read before the radios are set up, because the final radio check and onPause both depend
        // on it.
        manualLocation = prefs.isManualLocation();
		// Animation
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		// get app
		app = (AppController) getApplicationContext();

		// initialize widgets
		locationGroup = (RadioGroup) findViewById(R.id.loc_group);
		currentLocRadio = (RadioButton) findViewById(R.id.rad_curr_loc);
		manualLocRadio = (RadioButton) findViewById(R.id.rad_man_loc);

        salatSettingLayout = (RelativeLayout) findViewById(R.id.salat_setting);
        juristicLayout = (RelativeLayout) findViewById(R.id.layout_juristic);
        calcMethodLayout = (RelativeLayout) findViewById(R.id.layout_calc_meth);
        adjustmentLayout = (RelativeLayout) findViewById(R.id.layout_adjustment);

		juristicLabel = (TextView) findViewById(R.id.lbl_juristic);
		juristicValue = (TextView) findViewById(R.id.value_juristic);
		calcMethodLabel = (TextView) findViewById(R.id.lbl_calc_meth);
		calcMethodValue = (TextView) findViewById(R.id.value_calc_meth);
		adjustmentLabel = (TextView) findViewById(R.id.lbl_adjustment);
		adjustmentValue = (TextView) findViewById(R.id.value_adjustment);

		locationLabel = (TextView) findViewById(R.id.loc_lbl);
		prayerTimeLabel = (TextView) findViewById(R.id.prayer_time_lbl);
		autoSettingLabel = (TextView) findViewById(R.id.lbl_auto_setting);
		dayLightSavingLabel = (TextView) findViewById(R.id.lbl_day_light_saving);
		toneSettingLabel = (TextView) findViewById(R.id.tone_setting_lbl);

		silentLabel = (TextView) findViewById(R.id.tv_silent);
		tone1Label = (TextView) findViewById(R.id.tv_tone_1);
		tone2Label = (TextView) findViewById(R.id.tv_tone_2);
		tone3Label = (TextView) findViewById(R.id.tv_tone_3);

		// Setting Font
		juristicLabel.setTypeface(app.typeface);
		calcMethodValue.setTypeface(app.typeface);
		adjustmentValue.setTypeface(app.typeface);
		calcMethodValue.setTypeface(app.typeface);
		juristicValue.setTypeface(app.typeface);
		calcMethodLabel.setTypeface(app.typeface);
		locationLabel.setTypeface(app.typeface);
		prayerTimeLabel.setTypeface(app.typeface);
		autoSettingLabel.setTypeface(app.typeface);
		dayLightSavingLabel.setTypeface(app.typeface);
		toneSettingLabel.setTypeface(app.typeface);
		silentLabel.setTypeface(app.typeface);
		tone1Label.setTypeface(app.typeface);
		tone2Label.setTypeface(app.typeface);
		tone3Label.setTypeface(app.typeface);
		currentLocRadio.setTypeface(app.typeface);
		manualLocRadio.setTypeface(app.typeface);

		// start animations
		juristicLabel.startAnimation(fadeInAnimation);
		calcMethodLabel.startAnimation(fadeInAnimation);
		juristicValue.startAnimation(fadeInAnimation);
		calcMethodValue.startAnimation(fadeInAnimation);
		adjustmentLabel.startAnimation(fadeInAnimation);
		adjustmentValue.startAnimation(fadeInAnimation);
		locationLabel.startAnimation(fadeInAnimation);
		prayerTimeLabel.startAnimation(fadeInAnimation);
		autoSettingLabel.startAnimation(fadeInAnimation);
		dayLightSavingLabel.startAnimation(fadeInAnimation);
		toneSettingLabel.startAnimation(fadeInAnimation);
		silentLabel.startAnimation(fadeInAnimation);
		tone1Label.startAnimation(fadeInAnimation);
		tone2Label.startAnimation(fadeInAnimation);
		tone3Label.startAnimation(fadeInAnimation);
		currentLocRadio.startAnimation(fadeInAnimation);
		manualLocRadio.startAnimation(fadeInAnimation);

		defaultSettingToggle = (ImageView) findViewById(R.id.default_setting_onoff);
		dayLightSavingToggle = (ImageView) findViewById(R.id.day_saving_onoff);
		playTone1Button = (ImageButton) findViewById(R.id.img_play_tone_1);
		playTone2Button = (ImageButton) findViewById(R.id.img_play_tone_2);
		playTone3Button = (ImageButton) findViewById(R.id.img_play_tone_3);
		// radio button
		silentCheck = (ImageView) findViewById(R.id.rad_silent);
		tone1Check = (ImageView) findViewById(R.id.rad_tone1);
		tone2Check = (ImageView) findViewById(R.id.rad_tone2);
		tone3Check = (ImageView) findViewById(R.id.rad_tone3);

		// listeners for buttons
		playTone1Button.setOnClickListener(this);
		playTone2Button.setOnClickListener(this);
		playTone3Button.setOnClickListener(this);
		silentCheck.setOnClickListener(this);
		tone1Check.setOnClickListener(this);
		tone2Check.setOnClickListener(this);
		tone3Check.setOnClickListener(this);

		// The stored tone code picks the checked image: 0 is silent and 1 to 3 are the tones, with
		// 1 when nothing is stored. Any other value leaves all four unchecked and all selected
		// flags false.
		int id = prefs.sharedPreferences.getInt("chkTone", 1);
		switch (id) {
		case 0: {
			// silent
			silentCheck.setImageResource(R.drawable.radio_chk);
			silentSelected = true;
			break;
		}
		case 1: {
			// tone 1
			tone1Check.setImageResource(R.drawable.radio_chk);
			tone1Selected = true;
			break;
		}
		case 2: {
			// tone 2
			tone2Check.setImageResource(R.drawable.radio_chk);
			tone2Selected = true;
			break;
		}
		case 3: {
			// tone 3
			tone3Check.setImageResource(R.drawable.radio_chk);
			tone3Selected = true;
			break;
		}
		}
		
		
		// These defaults match what onPause writes when default settings are on, so a first run
		// shows the same choices as a reset.
		defaultSettings = prefs.sharedPreferences.getBoolean("default_settings", false);
		dayLightSaving = prefs.sharedPreferences.getBoolean("day_light_saving", false);
		juristicNo = prefs.sharedPreferences.getInt("juristic_no", 0);
        calcMethod = prefs.sharedPreferences.getInt("calc_meth", 2);
        adjustment = prefs.sharedPreferences.getInt("adjustment", 0);
		// The back arrow goes through onBackPressed, so leaving this way also passes through
		// onPause and saves the fields.
		ImageView backButton = (ImageView) findViewById(R.id.btnBack1);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// With default settings on, the salat section is hidden, because onPause will replace its
		// values with the fixed defaults.
		if (defaultSettings) {
			defaultSettingToggle.setImageResource(R.drawable.img_on);
			salatSettingLayout.setVisibility(View.GONE);
		} else {
			defaultSettingToggle.setImageResource(R.drawable.img_off);
			salatSettingLayout.setVisibility(View.VISIBLE);
		}
		// Flips only the field and the icon; nothing is stored until onPause.
		defaultSettingToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (defaultSettings) {
					defaultSettings = false;
					defaultSettingToggle.setImageResource(R.drawable.img_off);
					salatSettingLayout.setVisibility(View.VISIBLE);
				} else {
					defaultSettings = true;
					defaultSettingToggle.setImageResource(R.drawable.img_on);
					salatSettingLayout.setVisibility(View.GONE);
				}
				// The shared counter in AppController is reset to 0 once the increment reaches 2,
				// so starting from 0, every second click brings it back to 0.
				if (++app.clickCount >= 2) {
					app.clickCount = 0;

				}
			}
		});
		if (dayLightSaving) {
			dayLightSavingToggle.setImageResource(R.drawable.img_on);
		} else {
			dayLightSavingToggle.setImageResource(R.drawable.img_off);
		}
		dayLightSavingToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dayLightSaving) {
					dayLightSaving = false;
					dayLightSavingToggle.setImageResource(R.drawable.img_off);
				} else {
					dayLightSaving = true;
					dayLightSavingToggle.setImageResource(R.drawable.img_on);
				}
				if (++app.clickCount >= 2) {
					app.clickCount = 0;
				}
			}
		});

		if (juristicNo == 0) {
			juristicValue.setText("Shafi/Maliki/Hanbali");
		} else {
			juristicValue.setText("Hanafi");
		}
		juristicLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoiceDialog("JURISTIC");
				if (++app.clickCount >= 2) {
					app.clickCount = 0;
				}
			}
		});
		// The stored index is used directly, so it must lie in 0 to 6 here; the adjustment index
		// below must lie in 0 to 3.
		calcMethodValue.setText(calcMethodOptions[calcMethod]);
		calcMethodLayout
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					@Override
					public void onClick(View v) {
						showChoiceDialog("CALC_METHOD");
						if (++app.clickCount >= 2) {
							app.clickCount = 0;
						}
					}
				});

		adjustmentValue.setText(adjustmentOptions[adjustment]);
		adjustmentLayout
				.setOnClickListener(new RelativeLayout.OnClickListener() {
					@Override
					public void onClick(View v) {
						showChoiceDialog("ADJUSTMENT");
						if (++app.clickCount >= 2) {
							app.clickCount = 0;
						}
					}
				});

		// Both radios open LocationDialog in manual mode with request code 1, which
		// onActivityResult checks. Setting manualLocation to true keeps onPause from storing
		// false.
		currentLocRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manualLocation = true;
				Intent intent = new Intent(SettingsActivity.this, LocationDialog.class);
				intent.putExtra("ISMANUAL", true);
				startActivityForResult(intent, 1);
				if (++app.clickCount >= 2) {
					app.clickCount = 0;
				}
			}
		});
		manualLocRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manualLocation = true;
				Intent intent = new Intent(SettingsActivity.this, LocationDialog.class);
				intent.putExtra("ISMANUAL", true);
				startActivityForResult(intent, 1);
				if (++app.clickCount >= 2) {
					app.clickCount = 0;
				}
			}
		});
		// check only sets the checked state. The click listeners above run only on user taps, so
		// restoring the choice does not open the dialog.
		if (manualLocation) {
			locationGroup.check(R.id.rad_man_loc);
		} else {
			locationGroup.check(R.id.rad_curr_loc);
		}
	}

    // on pause
    @Override
    public final void onPause() {
        super.onPause();

        // Only a false value is written here. A true manual flag is stored by the location dialog
        // when a place is picked.
        if(!manualLocation)
            prefs.setManual(false);

        // With default settings on, the fixed defaults are stored but the fields keep the user's
        // values, so turning the toggle off again before leaving stores those values instead. Each
        // put is committed at once.
        if (defaultSettings) {
            prefs.editor.putBoolean("day_light_saving", false);
            prefs.editor.commit();
            prefs.editor.putInt("juristic_no", 0);
            prefs.editor.commit();
            prefs.editor.putInt("calc_meth", 2);
            prefs.editor.commit();
            prefs.editor.putInt("adjustment", 0);
            prefs.editor.commit();
        } else {
            prefs.editor.putBoolean("day_light_saving", dayLightSaving);
            prefs.editor.commit();
            prefs.editor.putInt("juristic_no", juristicNo);
            prefs.editor.commit();
            prefs.editor.putInt("calc_meth", calcMethod);
            prefs.editor.commit();
            prefs.editor.putInt("adjustment", adjustment);
            prefs.editor.commit();
        }
        // Stored in both branches, so the next onCreate knows whether to hide the salat section.
        prefs.editor.putBoolean("default_settings", defaultSettings);
        prefs.editor.commit();
    }

    // The preview player goes with the screen, so a tone still playing stops when it is left.
    @Override
    public final void onDestroy() {
        if (player != null)
            player.release();
        super.onDestroy();
    }

    /**
     * Loads the tone but does not start it; the caller calls start. The index is 1-based:
     * playCurrentTone passes azanIndex + 1, so preview 0 asks for index 1. The resource name comes
     * from ResourceNames.withIndex with the prefix "azan_".
     */
    public final void playAzan(int index) {

        int azanId = getResources().getIdentifier(ResourceNames.withIndex("azan_", index), "raw", getPackageName());

        // getIdentifier returns 0 when no raw resource has that name, so the current player is
        // kept in that case. Otherwise the previous player is released before it is replaced, so
        // only one MediaPlayer is held at a time. MediaPlayer.create returns an already prepared
        // player, so start can follow directly.
        if (azanId>0) {
            if (player != null) {
                player.reset();
                player.release();
            }
            player = MediaPlayer.create(this, azanId);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one both location radios use. Only an OK result that also carries
        // the OK extra can move the radio.
        if(requestCode == 1 && resultCode == RESULT_OK){
            if(data.getBooleanExtra("OK", false)){ // ok button is pressed
                if(!prefs.isManualLocation())  // if manual switch is not set on then select current location otherwise keep manual
                    locationGroup.check(R.id.rad_curr_loc); // as current location is set after selecting in location dialog
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	public void onClick(View v) {
		// The clicked view's tag, parsed as a number, picks the branch: 1 to 4 are the silent and
		// tone choices, and 5 to 7 are the three play buttons. A view without a numeric tag makes
		// parseInt throw.
		switch (Integer.parseInt(v.getTag().toString().trim())) {
		// Silent works as a toggle. Tapping it again unchecks it and stores silent off, and leaves
		// no tone checked. Checking it clears the tone marks and stores tone 0.
		case 1: {
			if (silentSelected) {
				silentSelected = false;
				silentCheck.setImageResource(R.drawable.radio_unchk);
				prefs.setSilent(false);
			} else {
				silentSelected = true;
				silentCheck.setImageResource(R.drawable.radio_chk);

				if (tone1Selected) {
					tone1Selected = false;
					tone1Check.setImageResource(R.drawable.radio_unchk);
				}
				if (tone2Selected) {
					tone2Selected = false;
					tone2Check.setImageResource(R.drawable.radio_unchk);
				}
				if (tone3Selected) {
					tone3Selected = false;
					tone3Check.setImageResource(R.drawable.radio_unchk);
				}
				prefs.setSilent(true);
				prefs.setTone(0);
			}
			break;
		}
		// A tone reacts only when it is not already checked, so tapping the checked tone does
		// nothing. When it reacts, it stores its number (1, 2 or 3) and clears the other marks.
		case 2: {
			if (!tone1Selected) {
				tone1Selected = true;
				tone1Check.setImageResource(R.drawable.radio_chk);
				prefs.setTone(1);

				if (silentSelected) {
					silentSelected = false;
					silentCheck.setImageResource(R.drawable.radio_unchk);
					prefs.setSilent(false);
				}
				if (tone2Selected) {
					tone2Selected = false;
					tone2Check.setImageResource(R.drawable.radio_unchk);
				}
				if (tone3Selected) {
					tone3Selected = false;
					tone3Check.setImageResource(R.drawable.radio_unchk);
				}

			}
			break;
		}

		case 3: {
			if (!tone2Selected) {
				tone2Selected = true;
				tone2Check.setImageResource(R.drawable.radio_chk);
				prefs.setTone(2);

				if (silentSelected) {
					silentSelected = false;
					silentCheck.setImageResource(R.drawable.radio_unchk);
					prefs.setSilent(false);
				}

				if (tone1Selected) {
					tone1Selected = false;
					tone1Check.setImageResource(R.drawable.radio_unchk);
				}
				if (tone3Selected) {
					tone3Selected = false;
					tone3Check.setImageResource(R.drawable.radio_unchk);
				}
			}
			break;
		}

		case 4: {
			if (!tone3Selected) {
				tone3Selected = true;
				tone3Check.setImageResource(R.drawable.radio_chk);
				prefs.setTone(3);

				if (silentSelected) {
					silentSelected = false;
					silentCheck.setImageResource(R.drawable.radio_unchk);
					prefs.setSilent(false);
				}
				if (tone2Selected) {
					tone2Selected = false;
					tone2Check.setImageResource(R.drawable.radio_unchk);
				}
				if (tone1Selected) {
					tone1Selected = false;
					tone1Check.setImageResource(R.drawable.radio_unchk);
				}
			}
			break;
		}
		// The flags and icons of the other previews are reset first, then this one toggles.
		// Stopping sets azanIndex to -1, so playCurrentTone pauses the player and resets all three
		// flags. Starting sets azanIndex to 0, 1 or 2 for buttons one to three.
		case 5: {

			if (tone2Playing) {
				tone2Playing = false;
				playTone2Button.setImageResource(R.drawable.btn_play);
			}
			if (tone3Playing) {
				tone3Playing = false;
				playTone3Button.setImageResource(R.drawable.btn_play);
			}
			if (tone1Playing) {
                azanIndex = -1;
				playCurrentTone();
				tone1Playing = false;
				playTone1Button.setImageResource(R.drawable.btn_play);

			} else {
				// Example: tone 2 is playing and button one is tapped. tone2Playing is cleared
				// above, then playCurrentTone pauses the tone 2 player and playAzan(1) replaces it
				// with tone 1.
				tone1Playing = true;
				playTone1Button.setImageResource(R.drawable.btn_stop);
				azanIndex = 0;
                playCurrentTone();
			}

			break;
		}
		case 6: {

			if (tone1Playing) {
				tone1Playing = false;
				playTone1Button.setImageResource(R.drawable.btn_play);
			}
			if (tone3Playing) {
				tone3Playing = false;
				playTone3Button.setImageResource(R.drawable.btn_play);
			}

			if (tone2Playing) {
                azanIndex = -1;
				playCurrentTone();
				tone2Playing = false;
				playTone2Button.setImageResource(R.drawable.btn_play);
			} else {
                azanIndex = 1;
				playCurrentTone();
				tone2Playing = true;
				playTone2Button.setImageResource(R.drawable.btn_stop);

			}

			break;
		}
		case 7: {
			if (tone1Playing) {
				tone1Playing = false;
				playTone1Button.setImageResource(R.drawable.btn_play);
			}
			if (tone2Playing) {
				tone2Playing = false;
				playTone2Button.setImageResource(R.drawable.btn_play);
			}

			if (tone3Playing) {
                azanIndex = -1;
				playCurrentTone();
				tone3Playing = false;
				playTone3Button.setImageResource(R.drawable.btn_play);
			} else {
                azanIndex = 2;
				playCurrentTone();
				tone3Playing = true;
				playTone3Button.setImageResource(R.drawable.btn_stop);
			}

			break;
		}
		}

		// Every tap that reaches this listener counts toward the shared counter, including tags
		// outside 1 to 7.
		if (++app.clickCount >= 2) {
			app.clickCount = 0;
		}

	}

	/**
	 * Runs when a preview ends. Only the flag of the preview that was playing is set, so clearing
	 * all three puts its button back to play.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (tone1Playing) {
			tone1Playing = false;
			playTone1Button.setImageResource(R.drawable.btn_play);
		}
		if (tone2Playing) {
			tone2Playing = false;
			playTone2Button.setImageResource(R.drawable.btn_play);
		}
		if (tone3Playing) {
			tone3Playing = false;
			playTone3Button.setImageResource(R.drawable.btn_play);
		}
	}

	/**
	 * Tries the current preview again with a fresh player; for example, azanIndex 1 looks up
	 * "azan_2". Returning true marks the error as handled. Returning false, which also happens
	 * when the lookup finds nothing or anything throws, lets MediaPlayer go on to call
	 * onCompletion, which resets the buttons.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		try {
			if (player != null) {
				player.stop();
				player.reset();
			}
			int azanResId = getResources().getIdentifier("azan_" + (azanIndex+1), "raw",
					getPackageName());

			if (azanResId>0) {
				player = MediaPlayer.create(this, azanResId);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
				player.start();
			} else
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * plays current tone
	 */
	public final void playCurrentTone() {
		// Any playing preview is paused and rewound first, so starting another preview or stopping
		// never leaves two sounds going.
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.pause();
					player.seekTo(0);
				} 
			}
			// To start, playAzan swaps in a new player for azanIndex + 1. If no resource is found,
			// the old player stays, and start resumes it from position 0.
			if (azanIndex!=-1) {
				playAzan(azanIndex + 1);
				player.start();
			} else {
				// -1 means stop. The pause above has already silenced the player, so only the
				// flags and icons are reset.
				tone1Playing = false;
				playTone1Button.setImageResource(R.drawable.btn_play);

				tone2Playing = false;
				playTone2Button.setImageResource(R.drawable.btn_play);

				tone3Playing = false;
				playTone3Button.setImageResource(R.drawable.btn_play);
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The category string picks the list: "JURISTIC" and "ADJUSTMENT" must match exactly, and any
	 * other value opens the calculation-method list. Each list opens with the current field value
	 * checked. A pick updates the field and its label, and the value is stored only in onPause.
	 */
	public final void showChoiceDialog(String category) {

		final CharSequence[] juristicOptions = { "Shafi/Maliki/Hanbali",
				"Hanafi" };

		// Dialog box for selecting juristic, adjustment or calculation options
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this, R.style.AppCompatAlertDialogStyle);
		if (category.equals("JURISTIC")) {
			builder.setTitle("Juristic");
			builder.setSingleChoiceItems(juristicOptions, juristicNo,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped position, 0 or 1 here, the same range juristicNo
							// uses.
							juristicNo = which;
							juristicValue.setText(juristicOptions[which]);
							choiceDialog.dismiss();
						}
					});
		} else if (category.equals("ADJUSTMENT")) {
			builder.setTitle("Latitude Adjustment");
			builder.setSingleChoiceItems(adjustmentOptions, adjustment,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adjustment = which;
							adjustmentValue.setText(adjustmentOptions[adjustment]);
						}
					});
		} else {
			builder.setTitle("Calculation Method");
			builder.setSingleChoiceItems(calcMethodOptions, calcMethod,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							calcMethod = which;
							calcMethodValue.setText(calcMethodOptions[calcMethod]);
							choiceDialog.dismiss();
						}
					});
		}

		// The field is set before show, and the item listeners run only after the dialog is shown,
		// so their dismiss calls reach this dialog.
		choiceDialog = builder.create(); // creates dialog box
		choiceDialog.show(); // displays dialog box

	}

}
