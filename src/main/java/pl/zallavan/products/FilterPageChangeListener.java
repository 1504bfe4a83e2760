/*
 * Reacts to filter pager page changes on the listing activity: it reports the page to analytics,
 * marks the change, refreshes the products title on page 1, logs clicks for pages 0 and 2, and
 * hides the soft keyboard.
 */
package pl.zallavan.products;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import pl.zallavan.utils.AnalyticsTracker;

final class FilterPageChangeListener implements ViewPager.OnPageChangeListener {
	final ProductListingFragmentActivity activity;

	FilterPageChangeListener(ProductListingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Reduces to position != 1 || listingLoaded, so page 1 is reported only once the listing
		// has loaded; analyticsPaths needs an entry for each page index.
		if (position != 1 || (position == 1 && activity.listingLoaded)) {
			AnalyticsTracker.getInstance();
			AnalyticsTracker.setCustomDimension(activity, ProductListingFragmentActivity.analyticsPaths[position]);
		}
		ProductListingFragmentActivity.markPageChanged(activity);
		if (position == 1 && activity.pagerAdapter.getProductsFragment() != null) {
			activity.pagerAdapter.getProductsFragment().updateTitle();
		}
		if (position == 0) {
			AnalyticsTracker.getInstance();
			AnalyticsTracker.trackClick(activity, "Android Show Filters");
		}
		if (position == 2) {
			AnalyticsTracker.getInstance();
			AnalyticsTracker.trackClick(activity, "Android Show Sort");
		}
		// The keyboard is hidden on every page change, using the pager's window token.
		InputMethodManager mgr = (InputMethodManager)
			activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(activity.viewPager.getWindowToken(), 0);
	}
}
