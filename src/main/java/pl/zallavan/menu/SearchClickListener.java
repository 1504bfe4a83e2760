/*
 * Opens search from the menu, limited to the category the current screen shows. That is the
 * current category on CategoriesActivity, the listing's category on
 * ProductListingFragmentActivity, and no category on any other screen.
 */
package pl.zallavan.menu;

import android.view.View;

import pl.zallavan.categories.Category;
import pl.zallavan.categories.CategoriesActivity;
import pl.zallavan.product.ProductView;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.utils.ProductUtils;

final class SearchClickListener implements View.OnClickListener {
	SearchClickListener(ZallavanSlidingMenu menu) {
		this.menu =  menu;
	}

	final ZallavanSlidingMenu menu;

	@Override
	public final void onClick(View v) {
		Category category = null;

		if (menu.mActivity instanceof CategoriesActivity) {
			category = ((CategoriesActivity) menu.mActivity).getCurrentCategory();
		} else if (menu.mActivity instanceof ProductListingFragmentActivity) {
			category = ((ProductListingFragmentActivity) menu.mActivity).getCategory();
		}

		if (menu.mActivity instanceof ProductView) {
			ProductUtils.updateRateMeState(menu.mActivity);
		}

		// The true flag and the category are passed to showSearch unchanged. toggle then flips the
		// menu and also sets the title back to end ellipsis.
		ProductUtils.showSearch(menu.mActivity, true, category);
		menu.toggle();
	}
}
