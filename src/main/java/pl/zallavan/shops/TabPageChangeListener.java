/*
 * Keeps the header tabs in step when the pager is swiped. Only the final page selection matters,
 * so the scroll callbacks do nothing, and the tab at the selected position is marked to match.
 */
package pl.zallavan.shops;

import android.support.v4.view.ViewPager;

import pl.zallavan.view.HeaderTabView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ShopView shopView;
	final HeaderTabView tabView;
	
	TabPageChangeListener(ShopView shopView, HeaderTabView tabView) {
		this.shopView = shopView;
		this.tabView = tabView;
	}

	@Override public final void onPageScrollStateChanged(int state) { /* Nothing to do here. */ }
	@Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* Nothing to do here. */ }
	@Override public final void onPageSelected(int position) {
		tabView.setSelected(position, true);
	}
}
