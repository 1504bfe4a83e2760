/*
 * Runs on the UI thread after the first load: it builds the pager adapter, then fills it with the
 * loaded shop.
 */
package pl.zallavan.shops;

final class ShopLoadedCallback implements Runnable {
	final ShopLoadTask loadTask;
	final ShopDetails shopDetails;
	
	ShopLoadedCallback(ShopLoadTask loadTask, ShopDetails shopDetails) {
		this.loadTask = loadTask;
		this.shopDetails = shopDetails;
	}

	@Override public final void run() {
		loadTask.shopView.setupAdapter();
		loadTask.shopView.mPagerAdapter.updateShop(loadTask.shopView.mOffer, shopDetails);
	}
}
