/*
 * Manages a footer view shown under a ListView. The constructor hands this controller to the
 * list's scroll listener and to two animation listeners. refreshVisibility makes the footer
 * invisible once the last adapter item is on screen, and showFooter slides the footer in with an
 * animation.
 */
package pl.zallavan.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import tr.ucuzu.R;

public final class ListFooterController {

	Activity activity;
	View footerView;
	ListView listView;
	Animation.AnimationListener hideListener;
	Animation.AnimationListener showListener;

	boolean isLoading;
	boolean isScrolling;

	int threshold = 10;
	int offset = 0;
	int pageNumber;

	public ListFooterController(Activity activity, ListView list_view, View footer_view) {

		this.activity = activity;
		footerView = footer_view;

		listView = list_view;

		hideListener = new HidePanelAnimationListener(this);

		showListener = new PanelAnimationListener(this);

		list_view.setOnScrollListener(new ScrollVisibilityListener(this));
	}

	/**
	 * The list must already have an adapter. Example: with 20 items and the last visible position
	 * at 19, lastItem is 20, which equals the count, so the footer becomes invisible. An empty
	 * adapter leaves the footer unchanged.
	 */
	public final void refreshVisibility() {

		int lastItem = listView.getLastVisiblePosition() + 1;

		int count = listView.getAdapter().getCount();

		if (count > 0 && lastItem == count) {
			footerView.setVisibility(View.INVISIBLE);
		}
	}

	// aby nie pokazywaæ panela wiele razy
	public final void showFooter() {
		// INVISIBLE and GONE both pass this check, so only a footer that is already visible skips
		// the animation.
		if (footerView.getVisibility() != View.VISIBLE) {

			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.slide_in);
			animation.setAnimationListener(showListener);
			footerView.startAnimation(animation);
			footerView.setVisibility(View.VISIBLE);
		}
	}

}
