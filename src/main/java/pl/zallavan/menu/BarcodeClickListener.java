/*
 * Handles a tap on the menu's barcode button. It starts a scan from the given activity, refreshes
 * the rate-me state when the menu's activity is a ProductView, and then closes the menu to show
 * the content.
 */
package pl.zallavan.menu;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.product.ProductView;
import pl.zallavan.utils.ProductUtils;

final class BarcodeClickListener implements View.OnClickListener {
	final SherlockFragmentActivity activity;

	BarcodeClickListener(ZallavanSlidingMenu menu, SherlockFragmentActivity activity) {
		this.menu =  menu;
		this.activity = activity;
	}

	final ZallavanSlidingMenu menu;

	@Override
	public final void onClick(View v) {
		ProductUtils.scanBarcode(activity);
		if (menu.mActivity instanceof ProductView) {
			ProductUtils.updateRateMeState(menu.mActivity);
		}
		menu.showContent();
	}
}
