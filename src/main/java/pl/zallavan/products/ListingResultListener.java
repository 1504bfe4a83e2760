/*
 * Receives a loaded listing chunk's SearchTask, delivered on the UI thread.
 */
package pl.zallavan.products;

import pl.zallavan.api.SearchTask;

public interface ListingResultListener {
	void onResult(SearchTask response);
}
