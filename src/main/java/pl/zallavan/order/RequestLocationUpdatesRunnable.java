/*
 * Subscribes the fragment's location listener to the provider at providerIndex, with a minimum
 * interval of 5000 ms and a minimum distance of 10 m.
 */
package pl.zallavan.order;

final class RequestLocationUpdatesRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;

	RequestLocationUpdatesRunnable(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.locationManager.requestLocationUpdates((String) fragment.providers.get(fragment.providerIndex), 5000L, 10.0F, fragment.locationListener);
	}
}
