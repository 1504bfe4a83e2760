package pl.zallavan.product;

import java.net.URL;

/** Callback after loading the images. */
final class ImagesLoadedRunnable implements Runnable {

	/** Refers to the enclosing loader. */
	final ImageUrlLoader loader;

	/** Loaded image URLs. */
	final URL[] imageUrls;

	ImagesLoadedRunnable(final ImageUrlLoader loader, final URL[] imageUrls) {
		this.loader = loader;
		this.imageUrls = imageUrls;
	}

	@Override
	public final void run() {
		// Runs on the handler's thread and hands the URLs, one per image in order, to the
		// fragment's gallery.
		loader.controller.setGalleryImages(imageUrls);
	}
}
