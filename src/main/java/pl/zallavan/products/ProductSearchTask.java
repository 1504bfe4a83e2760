/*
 * Loads search products chunk by chunk, appending each chunk and then either reporting no results
 * to the callback or handing the response to the listener on the UI thread. Unlike
 * ProductListingTask, it reports no suggestion.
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

public final class ProductSearchTask extends ChunkProductListAdapter {
	SearchResultListener listener;
	private ProductSearchListener callback;
	private Activity activity;

	public ProductSearchTask(Activity activity, Handler parent, LoadCallback footerCallback, String categoryId,
			SortOrder sortBy, String query, String shop, double[] priceRange, IdNameFilter attribMap,
			boolean allProductsOnly, ProductSearchListener callback) {
		// isSearchFilterApplied is always false for these searches.
		super(activity, parent, new SearchTask(activity, MainMenuActivity.config, null, sortBy, query, shop, priceRange,
				attribMap, categoryId, allProductsOnly, false), footerCallback);
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	protected final void onChunkLoaded(Executable response) {
		final List list = ((SearchTask) response).getProducts();
		addElements(list);
		// With no callback an empty chunk still reaches the listener; the dispatcher reads the
		// listener when it runs, so it must still be set then.
		if (list.size() <= 0 && callback != null) {
			callback.setResultsFound(false);
		} else if (listener != null) {
			activity.runOnUiThread(new SearchResultDispatcher(this, response));
		}
	}

	@Override
	protected final void resetLoader() {
	}

	public final void setListener(SearchResultListener filterCallback) {
		this.listener = filterCallback;
	}
}
