/*
 * Passes a listing result's filters to the fragment's filterCallback, only on the initial load and
 * only while that callback is set.
 */
package pl.zallavan.products;

import pl.zallavan.api.SearchTask;

final class QueryResultForwarder implements ListingResultListener {
	final ProductListFragment owner;

	QueryResultForwarder(ProductListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onResult(SearchTask result) {
		if (owner.filterCallback != null && result.isInitialLoad()) {
			owner.filterCallback.onFiltersLoaded(result.getFilters(), result);
		}
	}
}
