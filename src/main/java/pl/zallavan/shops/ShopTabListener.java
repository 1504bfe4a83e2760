/*
 * Moves the pager when a header tab is picked and, once the adapter exists, notifies the selected
 * page.
 */
package pl.zallavan.shops;

import pl.zallavan.view.TabPageListener;

final class ShopTabListener implements TabPageListener {
	final ShopView shopView;
	
	ShopTabListener(ShopView shopView) {
		this.shopView = shopView;
	}

	@Override public final void selectTab(int position) {
		shopView.mViewPager.setCurrentItem(position);
		if (shopView.mPagerAdapter != null)
			shopView.mPagerAdapter.selectPage(position, shopView);
	}
}
