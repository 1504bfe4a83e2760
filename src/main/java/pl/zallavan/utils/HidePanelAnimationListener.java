/*
 * Animation listener for the footer slide-out. It marks ListFooterController as scrolling while
 * the animation runs, then sets the footer GONE when it ends and clears the flag.
 */
package pl.zallavan.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class HidePanelAnimationListener implements AnimationListener {
	final ListFooterController panel;
	
	HidePanelAnimationListener(final ListFooterController panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.panel.isScrolling = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (panel.footerView != null) {
			panel.footerView.setVisibility(View.GONE);
		}
		// The flag is cleared even when there is no footer view, so later animations are not
		// blocked.
		panel.isScrolling = false;
	}	    	
}
