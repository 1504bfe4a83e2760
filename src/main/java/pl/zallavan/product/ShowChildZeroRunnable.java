package pl.zallavan.product;

/** Refresh gallery to child #0. */
final class ShowChildZeroRunnable implements Runnable {

	/** Refers to enclosing controller. */
	final ProductOffersFragment controller;

	ShowChildZeroRunnable(final ProductOffersFragment controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Switches the gallery animator to child index 0, its first child.
		controller.galleryAnimator.setDisplayedChild(0);
	}
}
