/*
 * Restarts loading on the fragment's opinions adapter; it reads the field when run, so that field
 * must have been assigned by then.
 */
package pl.zallavan.product;

final class OpinionsRefreshRunnable implements Runnable {

	/** Refers to the enclosing fragment. */
	final OpinionsFragment fragment;

	OpinionsRefreshRunnable(final OpinionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.adapter.startLoading();
	}
}
