/*
 * Tracks the header's height animation. It sets headerAnimating while the animation runs so taps
 * are ignored, and at the end it shows the gradient only when the header has been left collapsed.
 */
package pl.zallavan.order;

import android.view.View;
import android.view.animation.Animation;

final class HeaderAnimationListener implements Animation.AnimationListener {
    final OfferInfoFragment offerFragment;

    HeaderAnimationListener(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        offerFragment.headerAnimating = false;
        offerFragment.headerGradient.setVisibility(offerFragment.headerExpanded ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        offerFragment.headerAnimating = true;
    }
}
