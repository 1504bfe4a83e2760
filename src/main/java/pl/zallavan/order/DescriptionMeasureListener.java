/*
 * Second layout pass: measures the description at its full height. If the text is taller than the
 * collapsed height, it clamps the view to that height and shows the gradient and arrow. Example:
 * full 300 px against collapsed 160 px counts as overflow, so the height is set to 160.
 */
package pl.zallavan.order;

import android.view.View;
import android.view.ViewTreeObserver;

final class DescriptionMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OfferInfoFragment offerFragment;

    DescriptionMeasureListener(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        offerFragment.descriptionLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        offerFragment.descFullHeight = offerFragment.descriptionText.getHeight();
        offerFragment.descOverflows = offerFragment.descFullHeight > OfferInfoFragment.descCollapsedHeight;
        if (offerFragment.descOverflows) {
            // Clamped only on overflow; a short text keeps its natural height and gets no arrow.
            offerFragment.descriptionText.getLayoutParams().height = OfferInfoFragment.descCollapsedHeight;
            offerFragment.descriptionText.requestLayout();
        }
        offerFragment.descGradient.setVisibility(offerFragment.descOverflows ? View.VISIBLE : View.INVISIBLE);
        offerFragment.descArrow.setVisibility(offerFragment.descOverflows ? View.VISIBLE : View.GONE);
    }
}
