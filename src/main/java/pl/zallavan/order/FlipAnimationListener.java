/*
 * When the flip animation ends, starts a 500 ms SlideAnimation on the footer and toggles
 * scrollPending, so successive flips alternate the slide direction.
 */
package pl.zallavan.order;

import android.view.View;
import android.view.animation.Animation;

import pl.zallavan.utils.SimpleAnimationListener;

final class FlipAnimationListener
		extends SimpleAnimationListener {
	final PlaceSelectorFragment fragment;

	FlipAnimationListener(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		// The direction is read before the toggle below, so scrollPending false gives expanding
		// true.
		final SlideAnimation slide = new SlideAnimation(fragment, !fragment.scrollPending);
		slide.setDuration(500L);
		fragment.placesShroud.setVisibility(View.VISIBLE);
		fragment.clickOverlay.setVisibility(View.GONE);
		fragment.footerLayout.startAnimation(slide);
		fragment.scrollPending = !fragment.scrollPending;
	}
}
