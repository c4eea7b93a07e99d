/*
 * Runs on the main thread after directions parsing fails and reports it to the owner's listener,
 * if set.
 */
package app.location2;

public final class DirectionsErrorNotifier implements Runnable {
	public DirectionsErrorNotifier(DirectionsRequester requester) {
		owner = requester;
	}

	@Override
	public final void run() {
		if (owner.listener != null)
			owner.listener.onError();
	}

	public final DirectionsRequester owner;
}
