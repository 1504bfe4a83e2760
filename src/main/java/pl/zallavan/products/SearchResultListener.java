/*
 * Receives a loaded search chunk's SearchTask, delivered on the UI thread.
 */
package pl.zallavan.products;

import pl.zallavan.api.SearchTask;

public interface SearchResultListener {
	void onResult(SearchTask response);
}
