package pl.zallavan.product;

/** Callback after load error. */
final class LoadErrorRunnable implements Runnable {

	/** Refers to the enclosing loader. */
	final ImageUrlLoader loader;

	LoadErrorRunnable(final ImageUrlLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		// Shows the gallery error state after any failure other than an I/O error.
		loader.controller.showGalleryError();
	}
}
