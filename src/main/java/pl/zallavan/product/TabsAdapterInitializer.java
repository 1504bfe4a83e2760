/*
 * The first run creates the pager adapter, restores any saved fragments, sets the loading state
 * from the clipboard check and attaches the adapter to the pager. Every run, including the first,
 * then refreshes the tabs and panels.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class TabsAdapterInitializer implements Runnable {

	/** Product shown in the tabs. */
	final Product product;

	/** Refers to the enclosing activity. */
	final ProductView activity;

	TabsAdapterInitializer(final ProductView activity, final Product prod) {
		this.activity = activity;
		this.product = prod;
	}

	@Override
	public final void run() {
		if (this.activity.pagerAdapter == null) {
			this.activity.pagerAdapter = new ProductPagerAdapter(
					this.activity.getSupportFragmentManager(), product,
					this.activity.basketActions);
			// Saved fragments are restored after the adapter exists but before it is attached to
			// the pager.
			if (this.activity.savedState != null) {
				this.activity.restoreFragments(activity.savedState);
			}
			final boolean isBeingLoaded = ProductUtils.isInClipboard(product.getId(),
					this.activity, this.activity.mHandler);
			this.activity.setLoadingState(isBeingLoaded);
			if (this.activity.tabsPager != null) {
				this.activity.tabsPager.setAdapter(this.activity.pagerAdapter);
				// An offscreen limit of 3 keeps up to three pages on each side of the current one
				// alive, so switching tabs does not recreate their fragments.
				this.activity.tabsPager.setOffscreenPageLimit(3);
			}
		}
		this.activity.refreshTabs();
		this.activity.refreshPanels();
	}
}
