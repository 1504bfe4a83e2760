/*
 * First layout pass for the header. The height of the four-line placeholder becomes the static
 * collapsed height. Then the offer name and availability are filled in, and HeaderMeasureListener
 * is registered to measure the full height on the next layout.
 */
package pl.zallavan.order;

import android.view.ViewTreeObserver;

final class HeaderFirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OfferInfoFragment offerFragment;

    HeaderFirstLayoutListener(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        offerFragment.headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        OfferInfoFragment.headerCollapsedHeight = offerFragment.offerInfoText.getHeight();
        offerFragment.offerInfoText.setText(offerFragment.offer.getOffer().getOfferName());
        OrderFragment.showAvailability(offerFragment.offer.getOffer().getAvailability(), offerFragment.getActivity(), offerFragment.availabilityText);
        offerFragment.headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderMeasureListener(offerFragment));
    }
}
