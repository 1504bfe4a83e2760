/*
 * Runs off the UI thread and fetches the gallery image list through the controller's offers model,
 * converting each entry's original address into a URL. It posts the array, or an IO or general
 * error callback, through the controller's handler, so the view changes happen on the handler's
 * thread.
 */
package pl.zallavan.product;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import pl.zallavan.utils.ImageUrls;

/**
 * Worker class loading image uris.
 */
final class ImageUrlLoader implements Runnable {

	/** Refers to the enclosing controller. */
	final ProductOffersFragment controller;

	ImageUrlLoader(final ProductOffersFragment controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.showGalleryLoading();
		try {
			controller.offersModel.execute();
			final List<ImageUrls> uris = controller.offersModel.getImages();
			controller.showGalleryImages();
			final URL[] arr = new URL[uris.size()];
			for (int i = 0; i < uris.size(); i++) {
				try {
					arr[i] = new URL(uris.get(i).getOriginal());
				} catch (MalformedURLException e) {
					// A malformed address is replaced by a fixed error image, so the array keeps
					// one entry per model image and positions stay aligned.
					arr[i] = new URL("http://image.store.example/data/products/1/errorimage.png"); //$NON-NLS-1$
				}
			}
			controller.mHandler.post(new ImagesLoadedRunnable(this, arr));
		} catch (IOException e1) {
			controller.mHandler.post(new IoErrorRunnable(this));
		} catch (Exception e2) {
			controller.mHandler.post(new LoadErrorRunnable(this));
		}
	}
}
