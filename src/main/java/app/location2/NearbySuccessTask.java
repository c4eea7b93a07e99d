/*
 * Hands parsed places to the owning requester's listener on the main thread. The listener is
 * looked up when the task runs, so a cleared listener skips delivery.
 */
package app.location2;

import model.PlacesResponse;

public final class NearbySuccessTask implements Runnable {
    public NearbySuccessTask(NearbyMosqueRequester requester,
                      PlacesResponse placesData) {
        owner = requester;
        places = placesData;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onPlaces(places);
        }
    }

    public final NearbyMosqueRequester owner;
    public final PlacesResponse places;
}
