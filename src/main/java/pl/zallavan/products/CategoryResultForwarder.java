package pl.zallavan.products;

import pl.zallavan.api.SearchTask;

/**
 * Same forwarding as QueryResultForwarder, for search results instead of listing results.
 */
final class CategoryResultForwarder implements SearchResultListener {
	final ProductListFragment owner;

	CategoryResultForwarder(ProductListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onResult(SearchTask result) {
		// Only the initial load updates filters. A null filterCallback is skipped.
		if (owner.filterCallback != null && result.isInitialLoad()) {
			owner.filterCallback.onFiltersLoaded(result.getFilters(), result);
		}
	}
}
