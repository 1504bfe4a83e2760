/*
 * Chunked product list backed by one BestProductsTask built with the activity's country config.
 * The products of each loaded chunk are appended through addElements.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.os.Handler;

import pl.ixdavia.common.LoadCallback;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.api.BestProductsTask;
import pl.zallavan.auth.Executable;

/**
 * Pages through the best products.
 */
final class BestsellersAdapter extends ChunkProductListAdapter {

	BestsellersAdapter(Activity activity, Handler handler, LoadCallback callback) {
		super(activity, handler, new BestProductsTask(activity, MainMenuActivity.getConfig(activity)), callback);
	}

	@Override
	protected final void onChunkLoaded(Executable response) {
		// The cast assumes the response is the BestProductsTask passed to super.
		addElements(((BestProductsTask) response).getProducts());
	}

	/**
	 * Has no body, so a reset leaves the task as it is.
	 */
	@Override
	protected final void resetLoader() {
	}
}
