package pl.zallavan.order;

final class LocationRetryRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;

	LocationRetryRunnable(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Each retry asks for a fresh location; no attempt count is kept here.
		fragment.requestFreshLocation();
	}
}
