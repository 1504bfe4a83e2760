/*
 * Fetches shop details for the view's mShopId with a synchronous request and hands them to the
 * pager adapter. If the adapter already exists it is updated directly from the calling thread;
 * otherwise a ShopLoadedCallback is posted to the UI thread, which creates the adapter first.
 */
package pl.zallavan.shops;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.ShopDetailsRequest;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

final class ShopLoadTask implements Runnable {
	final ShopView shopView;
	
	ShopLoadTask(ShopView shopView) {
		this.shopView = shopView;
	}

	@Override public final void run() {
		ShopDetailsRequest shopDetail = new ShopDetailsRequest(shopView, MainMenuActivity.config, shopView.mShopId);
			
		try {
			shopDetail.execute();
			ShopDetails shopDetails = shopDetail.getShopDetails();
	
			if (shopView.mPagerAdapter != null)
				shopView.mPagerAdapter.updateShop(shopView.mOffer, shopDetails);
			else
				shopView.runOnUiThread(new ShopLoadedCallback(this, shopDetails));
		} catch (IOException e) {
			e.printStackTrace();
			
			// I/O, API and request errors reach the user as a dialog that is handed
			// mPendingRunnable. An interrupt is only printed.
			DialogUtils.postIoError(shopView.mHandler, shopView, true, e, shopView.mPendingRunnable, true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
			// API and request failures show the dialog directly, not through mHandler.
			DialogUtils.runDialogOnUiThread(shopView, true, shopView.mPendingRunnable, true);
		} catch (RequestException e) {
			e.printStackTrace();
			DialogUtils.runDialogOnUiThread(shopView, true, shopView.mPendingRunnable, true);
		}
	}
}
