package pl.zallavan.product;

/** Refresh gallery to child #1. */
final class ShowChildOneRunnable implements Runnable {

	/** Refers to enclosing controller. */
	final ProductOffersFragment controller;

	ShowChildOneRunnable(final ProductOffersFragment controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Switches the gallery animator to child index 1; the animator must have at least two
		// children.
		controller.galleryAnimator.setDisplayedChild(1);
	}
}
