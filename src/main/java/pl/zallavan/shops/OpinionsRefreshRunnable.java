/*
 * Restarts review loading on the fragment's adapter, which must already exist.
 */
package pl.zallavan.shops;

final class OpinionsRefreshRunnable implements Runnable {
	final OpinionsFragment fragment;
	
	OpinionsRefreshRunnable(OpinionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void run() {
		fragment.reviewAdapter.startLoading();
	}
}
