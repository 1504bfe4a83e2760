/*
 * Forwards every ViewPager callback first to the controller's gallery indicator and then to its
 * gallery adapter, so both follow the same page, offset and scroll state. Neither field is
 * null-checked, so both must be set before the pager can page.
 */
package pl.zallavan.product;

import android.support.v4.view.ViewPager;

/** Forwards gallery page changes to the gallery indicator and adapter. */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

	/** Refers to enclosing controller. */
	final ProductOffersFragment controller;

	PageChangeListener(final ProductOffersFragment controller) {
		this.controller = controller;
	}

	@Override
	public final void onPageSelected(final int position) {
		controller.galleryIndicator.onPageSelected(position);
		controller.galleryAdapter.onPageSelected(position);
	}

	/**
	 * The position, fractional offset and pixel offset are passed through unchanged to both
	 * receivers.
	 */
	@Override
	public final void onPageScrolled(final int position,
			final float positionOffset, final int positionOffsetPixels) {
		controller.galleryIndicator.onPageScrolled(position, positionOffset,
				positionOffsetPixels);
		controller.galleryAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		controller.galleryIndicator.onPageScrollStateChanged(state);
		controller.galleryAdapter.onPageScrollStateChanged(state);

	}
}
