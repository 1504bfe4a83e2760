/*
 * A tap on the menu title returns to MainMenuActivity, and the rate-me state is refreshed first on
 * a ProductView. CLEAR_TOP closes the activities above an existing MainMenuActivity in the task
 * instead of stacking a new copy on top.
 */
package pl.zallavan.menu;

import android.content.Intent;
import android.view.View;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.product.ProductView;
import pl.zallavan.utils.ProductUtils;

final class TitleClickListener implements View.OnClickListener {
	TitleClickListener(ZallavanSlidingMenu menu) {
		this.menu =  menu;
	}

	final ZallavanSlidingMenu menu;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(menu.mActivity, MainMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (menu.mActivity instanceof ProductView) {
			ProductUtils.updateRateMeState(menu.mActivity);
		}

		menu.mActivity.startActivity(intent);
	}
}
