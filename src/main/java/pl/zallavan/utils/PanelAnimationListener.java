/*
 * Animation listener for the footer slide-in. It raises ListFooterController's isScrolling flag
 * while the animation runs and clears it at the end, leaving visibility unchanged.
 */
package pl.zallavan.utils;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class PanelAnimationListener implements AnimationListener {
	final ListFooterController panel;
	
	PanelAnimationListener(final ListFooterController panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		panel.isScrolling = true;
	}
	
	@Override 
	public final void onAnimationEnd(Animation animation) {
		panel.isScrolling = false;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) { }
}
