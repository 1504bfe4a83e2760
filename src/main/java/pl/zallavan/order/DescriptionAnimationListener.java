/*
 * Tracks the description's height animation. It sets descAnimating while the animation runs so
 * OfferInfoFragment ignores taps, and at the end it shows the fade gradient only when the
 * description has been left collapsed.
 */
package pl.zallavan.order;

import android.view.View;
import android.view.animation.Animation;

final class DescriptionAnimationListener implements Animation.AnimationListener {
    final OfferInfoFragment offerFragment;

    DescriptionAnimationListener(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        offerFragment.descAnimating = false;
        offerFragment.descGradient.setVisibility(offerFragment.descExpanded ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        offerFragment.descAnimating = true;
    }
}
