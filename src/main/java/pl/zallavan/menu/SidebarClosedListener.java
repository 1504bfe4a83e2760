/*
 * Runs each time the menu finishes closing. It first restarts the title marquee, then starts the
 * activity for any row that was tapped while the menu was open.
 */
package pl.zallavan.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SidebarClosedListener implements SlidingMenu.OnClosedListener {

	SidebarClosedListener(ZallavanSlidingMenu menu, SherlockFragmentActivity activity) {
		this.menu =  menu;
		this.activity = activity;
	}

	final ZallavanSlidingMenu menu;
	final SherlockFragmentActivity activity;
	@Override
	public final void onClosed() {
		View customView = menu.mActivity.getSupportActionBar().getCustomView();
		if (customView instanceof TextView && menu.viewAbove != null) {
			// The title requests focus because a TextView marquee scrolls only while it is focused
			// or selected. The content layer is hidden while the title changes and shown again
			// afterwards.
			menu.viewAbove.setVisibility(View.INVISIBLE);
			TextView title = (TextView) customView;
			title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			title.requestFocus();
			menu.viewAbove.setVisibility(View.VISIBLE);
		}

		// -1 means no row is pending. The position is reset after the start so that a later close
		// without a tap starts nothing, and the (0, 0) transition switches screens without
		// animation.
		if (menu.clickedPosition != -1) {
			menu.startActivity(menu.clickedPosition);
			activity.overridePendingTransition(0, 0);
			menu.clickedPosition = -1;
		}
	}
}
