/*
 * Moves the pager to the chosen tab, then tells that tab's fragment that the activity is ready.
 * Each fragment the adapter returns must implement ActivityCallback or the cast fails; a null
 * pager or adapter skips only its own step.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.view.TabPageListener;

final class TabSelectedListener implements TabPageListener {

	/** Refers to the enclosing activity. */
	final ProductView activity;

	TabSelectedListener(final ProductView activity) {
		this.activity = activity;
	}

	@Override
	public final void selectTab(final int index) {
		if (this.activity.tabsPager != null) {
			this.activity.tabsPager.setCurrentItem(index);
		}
		if (this.activity.pagerAdapter != null) {
			((ActivityCallback) this.activity.pagerAdapter.getItem(index))
					.onActivityReady(this.activity);
		}
	}
}
