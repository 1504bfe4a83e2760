package pl.zallavan.product;

/** Refresh gallery to child #2. */
final class ShowChildTwoRunnable implements Runnable {

	/** Refers to enclosing controller. */
	final ProductOffersFragment controller;

	ShowChildTwoRunnable(final ProductOffersFragment controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Switches the gallery animator to child index 2; the animator must have at least three
		// children.
		controller.galleryAnimator.setDisplayedChild(2);
	}
}
