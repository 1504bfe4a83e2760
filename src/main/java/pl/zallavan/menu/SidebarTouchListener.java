/*
 * On any touch of the content layer, sets the action bar's custom title to end ellipsis if it is a
 * TextView. Returning false leaves the event to the view's normal handling, clicks included.
 */
package pl.zallavan.menu;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class SidebarTouchListener implements View.OnTouchListener {
	SidebarTouchListener(ZallavanSlidingMenu menu) {
		this.menu =  menu;
	}

	final ZallavanSlidingMenu menu;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		View customView = menu.mActivity.getSupportActionBar().getCustomView();
		if (customView instanceof TextView) {
			TextView title = (TextView) customView;
			title.setEllipsize(TextUtils.TruncateAt.END);
		}
		return false;
	}
}
