/*
 * On a click on the content layer, sets the action bar's custom title to end ellipsis if it is a
 * TextView. This stops the marquee that SidebarClosedListener starts.
 */
package pl.zallavan.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class SidebarClickListener implements View.OnClickListener {

	SidebarClickListener(ZallavanSlidingMenu menu) {
		this.menu =  menu;
	}

	final ZallavanSlidingMenu menu;

	@Override
	public final void onClick(View v) {
		View customView = menu.mActivity.getSupportActionBar().getCustomView();
		if (customView instanceof TextView) {
			TextView title = (TextView) customView;
			title.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
}
