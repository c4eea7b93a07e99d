/*
 * Posted to the main thread when places parsing fails; it sends a generic "Error" message to the
 * owner's listener, if set.
 */
package app.location2;

public final class NearbyErrorTask implements Runnable {
    public NearbyErrorTask(NearbyMosqueRequester requester) {
        owner = requester;
    }

    @Override
    public final void run() {
        if (owner.listener != null)
            owner.listener.onError("Error");
    }

    public final NearbyMosqueRequester owner;
}
