/*
 * Shows a swipeable detail pager for one list entry and lets the user play, pause and restart that
 * page's audio from the action bar. onCreate reads the starting position and an image-id array
 * from the launching Intent and hands the images to Indeio_PagerAdapter. It takes the audio ids
 * from Indeio_Class.name99, which are indexed by the pager's current page. The menu handler keeps
 * one MediaPlayer and a started flag that together choose between creating, pausing, resuming and
 * restarting playback, and onPause and onDestroy pause and release that player.
 */
package com.fenmezo.indeo.name99.description;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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

public class Single_Item_indeo extends AppCompatActivity {
    public static ViewPager vp;
    PagerAdapter pa;
    public static int position;
    int[] image99, audio;
    ActionBar actionBar;
    public MediaPlayer mediaPlayer;
    boolean started;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pager_item_list);

        AdView mAdView = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Intent intent = getIntent();
        // getExtras() must be non-null, so the launching Intent has to carry extras with
        // position2; flag2 supplies the image shown on each page.
        position = intent.getExtras().getInt("position2");

        image99 = intent.getIntArrayExtra("flag2");

        vp = (ViewPager) findViewById(R.id.pager);
        pa = new Indeio_PagerAdapter(Single_Item_indeo.this, image99);
        vp.setAdapter(pa);
        // Called after setAdapter so the pager already knows its page count when it jumps to the
        // requested entry.
        vp.setCurrentItem(position);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5dab96")));

        // Audio ids are looked up with vp.getCurrentItem(), so this array must cover every page
        // the adapter reports.
        audio = Indeio_Class.name99;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.muno, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Toggle playback of the current page's audio
            case R.id.play_action:
                // With no player, a tap creates one for the current page and starts it. While
                // playing, a tap pauses and clears started. When the player is stopped and started
                // is false, a tap resumes it. When it is stopped with started still true, a tap
                // releases it and starts a fresh player from the beginning.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(Single_Item_indeo.this, audio[vp.getCurrentItem()]);
                    mediaPlayer.start();
                    started = true;
                    item.setIcon(R.drawable.pause);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            item.setIcon(R.drawable.play);
                        }
                    });
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    started = false;
                    item.setIcon(R.drawable.play);
                } else {
                    if (!started) {
                        mediaPlayer.start();
                        started = true;
                        item.setIcon(R.drawable.pause);
                    } else {
                        // Example: a clip ends, the completion listener only resets the icon and
                        // started stays true, so the next tap lands here and plays from the start
                        // the clip of whichever page is now shown.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(Single_Item_indeo.this, audio[vp.getCurrentItem()]);
                        mediaPlayer.start();
                        started = true;
                        item.setIcon(R.drawable.pause);
                    }
                }
                // Registered after every branch so that whichever player is now held, including
                // one just created in the restart branch, sets the icon back to play when its clip
                // ends.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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

    @Override
    protected void onPause() {
        super.onPause();
        // This pause leaves started true, so after returning the next play tap takes the restart
        // branch rather than resuming mid-clip.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
