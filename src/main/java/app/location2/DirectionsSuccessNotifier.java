package app.location2;

import model.DirectionsResponse;

/**
 * Success callback that runs on the main thread. It hands the parsed directions to the listener.
 */
public final class DirectionsSuccessNotifier implements Runnable {
	public DirectionsSuccessNotifier(DirectionsRequester aResponseHandler,
							  DirectionsResponse placesData) {
		owner = aResponseHandler;
		directions = placesData;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			owner.listener.onSuccess(directions);
		}
	}

	public final DirectionsRequester owner;
	public final DirectionsResponse directions;
}
