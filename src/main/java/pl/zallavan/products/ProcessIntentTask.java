/*
 * Runnable that makes the activity handle its current intent, read when run rather than when
 * constructed.
 */
package pl.zallavan.products;

final class ProcessIntentTask implements Runnable {
	final ProductListingFragmentActivity activity;

	ProcessIntentTask(ProductListingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handleIntent(activity.getIntent());
	}
}
