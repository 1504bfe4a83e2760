/*
 * Restarts loading in the controller's offers list adapter, then reloads the gallery images, so
 * one posted task refreshes both.
 */
package pl.zallavan.product;

final class ProductRefreshRunnable implements Runnable {

	/** Refers to enclosing controller. */
	final ProductOffersFragment controller;

	ProductRefreshRunnable(final ProductOffersFragment controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.offersAdapter.startLoading();
		controller.loadGalleryImages();
	}
}
