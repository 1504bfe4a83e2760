/*
 * Background task that runs the blocking description request for one product id. On success it
 * stores the result in the fragment's productDetail and posts FetchDoneRunnable to the UI thread;
 * any of the four caught failures shows the fragment's error state instead.
 */
package pl.zallavan.product;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.ProductDescriptionRequest;
import pl.zallavan.utils.errors.RequestException;

final class ProductFetchRunnable implements Runnable {
	final ProductAboutFragment fragment;
	final long prodId;

	ProductFetchRunnable(final ProductAboutFragment fragment, final long prodId) {
		this.fragment = fragment;
		this.prodId = prodId;
	}

	@Override
	public final void run() {
		final ProductDescriptionRequest request = new ProductDescriptionRequest(
				fragment.getActivity(), MainMenuActivity.config, prodId);
		try {
			request.execute();
			// productDetail is written on this worker thread and read by the UI-thread steps
			// posted after it.
			fragment.productDetail = request.getDescription();
			fragment.runOnUi(new FetchDoneRunnable(this));

		} catch (IOException e) {
			fragment.showError();
		} catch (InterruptedException e) {
			fragment.showError();
		} catch (ApiException e) {
			fragment.showError();
		} catch (RequestException e) {
			e.printStackTrace();
			fragment.showError();
		}
	}
}
