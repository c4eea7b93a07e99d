/*
 * Hides the listener's progress bar, then calls showPlace or showNoData depending on the parsed
 * details. Nothing happens if the listener is gone.
 */
package app.location2;

import android.view.View;

import com.example.compass.fragments.UtilityDetailedCarouselViewActivity;

import model.PlaceDetailsResponse;

/**
 * Runs on the main thread after a successful parse. It shows the parsed place on the listener,
 * which must be the carousel activity.
 */
public final class PlaceDetailsSuccessTask implements Runnable {
    public PlaceDetailsSuccessTask(PlaceDetailsResponseHandler handler,
                          PlaceDetailsResponse placeDetails) {
        owner = handler;
        details = placeDetails;
    }

    @Override
    public final void run() {
        // Checked when the task runs, so a listener removed after posting is skipped.
        if (owner.listener != null) {
            UtilityDetailedCarouselViewActivity activity = (UtilityDetailedCarouselViewActivity) owner.listener;
            // Hides the progress bar only if it exists and is currently shown.
            if (activity.progressBar != null
                    && activity.progressBar.isShown())
                activity.progressBar.setVisibility(View.GONE);

            // A null response and a response with no result both count as no data.
            if (details != null && details.result != null)
                activity.showPlace(details.result);
            else
                activity.showNoData();
        }
    }

    /**
     * The handler is kept so the task reads its current listener.
     */
    public final PlaceDetailsResponseHandler owner;
    public final PlaceDetailsResponse details;
}
