/*
 * Supplies the shop screen's pages: an about page, an optional branches page and the opinions
 * page, all created once in the constructor and reused. The featureShopBranches boolean resource
 * decides both the page count and the position mapping, and it is re-read on each call, so it must
 * stay the same for the adapter's lifetime. updateShop forwards newly loaded data to each page,
 * and selectPage calls onActivityReady on the chosen page.
 */
package pl.zallavan.shops;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import tr.ucuzu.R;
import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.utils.ResourceUtils;

public final class ShopPagerAdapter extends FragmentPagerAdapter {
	ShopAboutFragment aboutFragment;
	ShopBranchesFragment branchesFragment;
	OpinionsFragment opinionsFragment;

	Context mContext;
	ProductOffer shop;
	private int currentPosition = 0;

	public ShopPagerAdapter(FragmentManager fm, ProductOffer shop, Context context) {
		super(fm);

		mContext = context;
		aboutFragment = ShopAboutFragment.newInstance();
		if (ResourceUtils.getBooleanResource(R.bool.featureShopBranches, mContext))
			branchesFragment = ShopBranchesFragment.newInstance(shop);
		opinionsFragment = OpinionsFragment.newInstance(shop);
		this.shop = shop;
	}

	/**
	 * With branches on, 0 is about, 1 is branches and 2 is opinions; with branches off, 0 is about
	 * and 1 is opinions. Any other position falls back to about.
	 */
	@Override public final Fragment getItem(int position) {
		Fragment fragment = aboutFragment;

		switch (position) {
		case 0:
			fragment = aboutFragment;
			break;
		case 1:
			if (ResourceUtils.getBooleanResource(R.bool.featureShopBranches, mContext))
				fragment = branchesFragment;
			else
				fragment = opinionsFragment;
			break;
		case 2:
			if (ResourceUtils.getBooleanResource(R.bool.featureShopBranches, mContext))
				fragment = opinionsFragment;
			else
				fragment = null;
			break;
		default:
			fragment = aboutFragment;
			break;
		}

		return fragment;
	}

	@Override public final int getCount() {
		return ResourceUtils.getBooleanResource(R.bool.featureShopBranches, mContext) ? 3 : 2;
	}

	public final void updateShop(ProductOffer shop, ShopDetails shopDetails) {
		this.shop = shop;
		if (ResourceUtils.getBooleanResource(R.bool.featureShopBranches, mContext))
			branchesFragment.setShop(shop);
		aboutFragment.showShop(shopDetails);
		opinionsFragment.setShopDetails(shopDetails);
	}

	public final void selectPage(int position, Activity activity) {
		currentPosition = position;
		// Branch progress shows only while position 1, the branches page, is selected.
		if (ResourceUtils.getBooleanResource(R.bool.featureShopBranches, mContext))
			branchesFragment.setProgressVisible(position == 1);

		((ActivityCallback) this.getItem(position)).onActivityReady(activity);
	}

	public final int currentPosition() {
		return currentPosition;
	}
}
