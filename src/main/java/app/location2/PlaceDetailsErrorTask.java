/*
 * Main-thread report of a failed place-details parse.
 */
package app.location2;

import com.example.compass.fragments.UtilityDetailedCarouselViewActivity;

/**
 * Posted to the main thread when parsing fails. Shows a generic error toast if a listener is still
 * attached.
 */
public final class PlaceDetailsErrorTask implements Runnable {
    public PlaceDetailsErrorTask(PlaceDetailsResponseHandler handler) {
        owner = handler;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it was posted, so a listener cleared
        // in between gets no toast.
        if (owner.listener != null)
            ((UtilityDetailedCarouselViewActivity) owner.listener).showToastError("Error");
    }

    public final PlaceDetailsResponseHandler owner;
}
