/*
 * Handles taps on menu rows. It refreshes the rate-me state on a ProductView and ignores the
 * account row while a login is running. For any other tap it closes the menu and stores the
 * position, and SidebarClosedListener starts that activity once the menu has closed.
 */
package pl.zallavan.menu;

import android.view.View;
import android.widget.AdapterView;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.product.ProductView;
import pl.zallavan.utils.ProductUtils;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	MenuItemClickListener(ZallavanSlidingMenu menu) {
		this.menu =  menu;
	}

	final ZallavanSlidingMenu menu;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (menu.mActivity instanceof ProductView) {
			ProductUtils.updateRateMeState(menu.mActivity);
		}

		if(MenuAdapter.menuItems[position] instanceof AccountMenuItem && AccountManager.loggingIn){
			return;
		}
		menu.showContent();
		menu.clickedPosition = position;
	}
}
