package pl.zallavan.order;

final class LocationRetryRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;

	LocationRetryRunnable(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Each new location redraws the pickup points, loading them on the first call.
		fragment.loadPickupPoints();
	}
}
