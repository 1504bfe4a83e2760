package pl.zallavan.products;

/**
 * Retry action of the list's error dialogs: loads the list again.
 */
final class RetryLoadRunnable implements Runnable {
	final ProductListFragment owner;

	RetryLoadRunnable(ProductListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		owner.loadList();
	}
}
