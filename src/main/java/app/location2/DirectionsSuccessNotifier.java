package app.location2;

import model.DirectionsResponse;

/**
 * Success callback that runs on the main thread. It hands the parsed directions to the listener.
 */
public final class DirectionsSuccessNotifier implements Runnable {
	public DirectionsSuccessNotifier(DirectionsRequester requester,
							  DirectionsResponse directions) {
		owner = requester;
		this.directions = directions;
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
