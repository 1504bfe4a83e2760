/*
 * Applies the shop view's current intent before starting its load, in that order.
 */
package pl.zallavan.shops;

final class ShopInitRunnable implements Runnable {
	final ShopView shopView;
	
	ShopInitRunnable(ShopView shopView) {
		this.shopView = shopView;
	}

	@Override public final void run() {
		shopView.handleIntent(shopView.getIntent());
		shopView.startLoading();
	}
}
