/*
 * Runnable posted to the UI thread that hands a search response, cast to SearchTask, to the owning
 * task's listener as read at run time.
 */
package pl.zallavan.products;

import pl.zallavan.auth.Executable;
import pl.zallavan.api.SearchTask;

final class SearchResultDispatcher implements Runnable {
	final ProductSearchTask owner;
	final Executable response;

	SearchResultDispatcher(ProductSearchTask owner, Executable response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run() {
		owner.listener.onResult((SearchTask) response);
	}
}
