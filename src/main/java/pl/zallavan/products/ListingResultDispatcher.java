/*
 * Runnable posted to the UI thread that passes a loaded response, cast to SearchTask, to the
 * owning task's listener as read at run time.
 */
package pl.zallavan.products;

import pl.zallavan.auth.Executable;
import pl.zallavan.api.SearchTask;

final class ListingResultDispatcher implements Runnable {
	final ProductListingTask owner;
	final Executable response;

	ListingResultDispatcher(ProductListingTask fragment, Executable response) {
		owner = fragment;
		this.response = response;
	}

	@Override
	public final void run() {
		owner.listener.onResult((SearchTask) response);
	}
}
