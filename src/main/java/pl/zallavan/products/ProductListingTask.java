/*
 * Loads listing products chunk by chunk through a SearchTask built from category, sort, query,
 * shop, price, attribute and brand filters. Each loaded chunk is appended; then either the search
 * callback hears that no results were found, or the listener gets the response on the UI thread.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import pl.ixdavia.common.LoadCallback;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.ProductSearchListener;
import pl.zallavan.auth.Executable;
import pl.zallavan.api.SearchTask;
import pl.zallavan.filter.IdNameFilter;
import pl.zallavan.search.SortOrder;

public class ProductListingTask extends ChunkProductListAdapter {
	ListingResultListener listener;
	private ProductSearchListener callback;
	private static final String TAG = ProductListingTask.class.getSimpleName();
	Activity activity;

	public ProductListingTask(Activity activity, Handler parent, LoadCallback footer, String categoryId,
			SortOrder sortBy, String query, String shop, double[] priceRange, IdNameFilter attribMap, String brand, boolean allProductsOnly, boolean isSearchFilterApplied, ProductSearchListener callback) {
		super(activity, parent, new SearchTask(activity, MainMenuActivity.config, categoryId, sortBy, query, shop,
				priceRange, attribMap, brand, allProductsOnly, isSearchFilterApplied), footer);
		this.callback = callback;
		this.activity = activity;

	}

	@Override
	protected final void onChunkLoaded(Executable response) {
		final List list = ((SearchTask) response).getProducts();
		addElements(list);
		// An empty chunk with a callback reports no results and skips the listener; with no
		// callback it falls through, so the listener still runs.
		if (list.size() <= 0 && callback != null) {
			callback.setResultsFound(false);
		} else if (listener != null) {
			// The suggestion is reported only when a listener is set.
			if (callback != null) {
				callback.showSuggestion(((SearchTask) response).isSuggestionUsed(), ((SearchTask) response).getSuggestedPhrase());
			}
			activity.runOnUiThread(new ListingResultDispatcher(this, response));
		}
	}

	public final void setListener(ListingResultListener filterCallback) {
		this.listener = filterCallback;
	}

	@Override
	protected final void resetLoader() {
	}
}
