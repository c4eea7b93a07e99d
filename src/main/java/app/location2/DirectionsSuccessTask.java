package app.location2;

import android.view.View;

import com.example.compass.fragments.UtilityDetailedCarouselViewActivity;

import model.UtilityResponse;

/**
 * Runs on the main thread after a successful parse. The parsed data is not passed on, and the
 * listener must be the carousel activity.
 */
public final class DirectionsSuccessTask implements Runnable {
    public DirectionsSuccessTask(DirectionsResponseHandler aResponseHandler,
                          UtilityResponse placesData) {
        owner = aResponseHandler;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            UtilityDetailedCarouselViewActivity activity = (UtilityDetailedCarouselViewActivity) owner.listener;
            // Hides the progress bar only if it exists and is currently shown.
            if (activity.progressBar != null
                    && activity.progressBar.isShown())
                activity.progressBar.setVisibility(View.GONE);

            activity.showNoData();
        }
    }

    public final DirectionsResponseHandler owner;
}
