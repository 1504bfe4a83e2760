package pl.zallavan.product;

/** Callback after IO error. */
final class IoErrorRunnable implements Runnable {

	/** Refers to the enclosing loader. */
	final ImageUrlLoader loader;

	IoErrorRunnable(final ImageUrlLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		// Shows the gallery error state after an I/O failure while loading image URLs.
		loader.controller.showGalleryError();
	}
}
