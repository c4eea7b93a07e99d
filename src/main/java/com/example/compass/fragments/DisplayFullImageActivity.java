/*
 * Shows, without a title bar, the image whose address comes in the "URL" extra of the starting
 * intent, loaded by MiscUtils.loadImage.
 */
package com.example.compass.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import app.util.MiscUtils;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class DisplayFullImageActivity extends Activity {

    public DisplayFullImageActivity activity;
    public ImageView imageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.display_image_dialog_screen);
        this.activity = this;

        imageView = findViewById(R.id.imgLargePic);
        Intent intent = getIntent();
        // Without extras no load starts, and the image view stays as the layout defines it.
        if(intent!=null && intent.getExtras()!=null) {
            MiscUtils.loadImage(activity, imageView, intent.getExtras().getString("URL"));
        }
    }
}
