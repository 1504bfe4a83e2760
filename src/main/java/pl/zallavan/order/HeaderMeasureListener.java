/*
 * Measures the header text at full height, then always fixes the view at the collapsed height, so
 * even a short name takes up the four-line height. The arrow and gradient show only when the full
 * text is taller. Example: full 200 against collapsed 150 counts as overflow, and the view is held
 * at 150.
 */
package pl.zallavan.order;

import android.view.View;
import android.view.ViewTreeObserver;

final class HeaderMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OfferInfoFragment offerFragment;

    HeaderMeasureListener(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        offerFragment.headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        offerFragment.headerFullHeight = offerFragment.offerInfoText.getHeight();
        offerFragment.headerOverflows = offerFragment.headerFullHeight > OfferInfoFragment.headerCollapsedHeight;
        offerFragment.offerInfoText.getLayoutParams().height = OfferInfoFragment.headerCollapsedHeight;
        offerFragment.offerInfoText.requestLayout();
        offerFragment.headerArrow.setVisibility(offerFragment.headerOverflows ? View.VISIBLE : View.GONE);
        offerFragment.headerGradient.setVisibility(offerFragment.headerOverflows ? View.VISIBLE : View.INVISIBLE);
    }
}
