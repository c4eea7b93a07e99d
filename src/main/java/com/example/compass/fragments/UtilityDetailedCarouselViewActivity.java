/*
 * Shows details of a place passed in the "RESULT" extra: a photo carousel, its name and vicinity,
 * its reviews and three action buttons. onCreate binds the adapters to this activity's own photos
 * and reviews lists. It then builds a Place Details request from the place id and sends it through
 * HttpTask to a PlaceDetailsResponseHandler whose listener is this activity. showPlace appends to
 * those same lists and refreshes the adapters, while showToastError and showNoData hide the
 * spinner and show the no-data message. The navigation button opens POIDetailMapViewActivity for
 * the same place.
 */
package com.example.compass.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.rendator.ui.ImagePagerAdapter;
import app.rendator.ui.ReviewAdapter;

import com.example.compass.activities.AppController;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import network.HttpTask;

import java.util.ArrayList;

import model.PlaceResult;

import app.location2.PlaceDetailsResponseHandler;

public class UtilityDetailedCarouselViewActivity extends Activity implements View.OnClickListener,
        PlaceDetailsResponseHandler.Host {
    public final String TAG = UtilityDetailedCarouselViewActivity.class.getCanonicalName();
    public ListView reviewsList;
    public ImagePagerAdapter carouselAdapter;
    public ReviewAdapter reviewAdapter;
    public HorizontalInfiniteCycleViewPager carouselPager;
    /**
     * Raw list of reviews that reviewAdapter shares; showPlace appends to it.
     */
    public ArrayList reviews = new ArrayList();
    /**
     * Created in onCreate and shared with carouselAdapter.images, so filling it later changes what
     * the carousel shows.
     */
    public ArrayList photos;
    public TextView noDataView;
    public ProgressBar progressBar;
    public ImageView navigationButton;
    public ImageView websiteButton;
    public ImageView callButton;
    public ImageView carouselPHImage;
    public TextView tvPlaceName;
    public TextView tvPlaceVicinity;
    public TextView noReviewsView;
    public UtilityDetailedCarouselViewActivity context;
    public PlaceResult placeResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piodetail_carousel_layout);
        context = this;
        placeResult = (PlaceResult) getIntent().getSerializableExtra("RESULT");
        photos = new ArrayList();
        carouselPager = (HorizontalInfiniteCycleViewPager) findViewById(R.id.carouselview_poidetailed);
        carouselAdapter = new ImagePagerAdapter(context);
        // The adapter holds this same list, so showPlace only needs to add items and notify,
        // without assigning images again.
        carouselAdapter.images = photos;
        carouselPager.setAdapter(carouselAdapter);
        // Tells the pager adapter's observers that its data changed
        carouselAdapter.notifyDataSetChanged();
        carouselPHImage = (ImageView) findViewById(R.id.imgCarouselPH);
        ImageView imgPlaceIcon = (ImageView) findViewById(R.id.imgPlaceNameIcon);
        noDataView = (TextView) findViewById(R.id.noDataMsg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
        tvPlaceVicinity = (TextView) findViewById(R.id.tvPlaceVicinity);
        tvPlaceVicinity.setSelected(true);
        navigationButton = (ImageView) findViewById(R.id.imgPlaceNavigation);
        websiteButton = (ImageView) findViewById(R.id.imgWebsite);
        callButton = (ImageView) findViewById(R.id.imgMakeCall);
        navigationButton.setOnClickListener(this);
        websiteButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        reviewsList = (ListView) findViewById(R.id.lvUserReviews);
        reviewAdapter = new ReviewAdapter(context);
        reviewsList.setAdapter(reviewAdapter);
        // Shares the reviews list the same way the carousel shares photos.
        reviewAdapter.reviews = reviews;
        reviewAdapter.notifyDataSetChanged();
        noReviewsView = (TextView) findViewById(R.id.noReviewsFoundMsg);

        PlaceDetailsResponseHandler responseHandler = new PlaceDetailsResponseHandler();
        responseHandler.listener = this;
        // The request is keyed by the place id; the API key is appended only when the task is
        // created.
        String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid="
                + placeResult.placeId + "&sensor=true&key=";
        String apiKey = AppController.instance.getResources().getString(R.string.google_maps_key);
        // The API key is kept out of the log output
        Log.d(responseHandler.tag, "Details URL: " + url);
        Log.d(responseHandler.tag, "URL: " + url);
        // Sends the request with an empty body; the response reaches this activity through the
        // handler's listener.
        new HttpTask(url + apiKey, "".getBytes(), responseHandler);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Navigation opens the route map to this place; website and call only log their click.
        if (v == navigationButton) {
            Log.d(TAG, "Navigation clicked");
            // Passes the same PlaceResult under "RESULT", the key the map activity reads it from.
            startActivity(new Intent(this, POIDetailMapViewActivity.class).putExtra("RESULT", placeResult));
        } else if (v == websiteButton) {
            Log.d(TAG, "Website clicked");
        } else if (v == callButton) {
            Log.d(TAG, "Call clicked");
        }
    }

    /**
     * Shows the place details: name, vicinity, its photos in the carousel (or the placeholder when
     * it has none) and its reviews (or the no-reviews message).
     */
    @SuppressLint("WrongConstant")
    public final void showPlace(PlaceResult place) {
        tvPlaceName.setText(place.name);
        tvPlaceVicinity.setText(place.vicinity);
        if (place.photos != null)
            photos.addAll(place.photos);
        carouselAdapter.notifyDataSetChanged();
        // The placeholder image shows only when no photos were added.
        carouselPHImage.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        if (place.reviews != null)
            reviews.addAll(place.reviews);
        reviewAdapter.notifyDataSetChanged();
        // The no-reviews message shows only when the reviews list is still empty after the append.
        noReviewsView.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("WrongConstant")
    public final void showToastError(String errorMessage) {
        Toast.makeText(context, errorMessage,
                Toast.LENGTH_SHORT).show();
        // After the toast, the screen falls back to the same no-data state.
        showNoData();
    }

    @SuppressLint("WrongConstant")
    public final void showNoData() {
        // The spinner is hidden only if it is currently shown; the no-data message is shown either
        // way when its view exists.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
