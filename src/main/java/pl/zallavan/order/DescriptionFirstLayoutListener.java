/*
 * First layout pass for the description. The height of the five-line placeholder becomes the
 * collapsed height, then the real text goes in and DescriptionMeasureListener measures the full
 * height on the next pass. A null or blank description hides the section and its arrow.
 */
package pl.zallavan.order;

import android.view.View;
import android.view.ViewTreeObserver;

final class DescriptionFirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OfferInfoFragment offerFragment;

    DescriptionFirstLayoutListener(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        // Removed straight away so this one-shot measurement runs only on the first layout.
        offerFragment.descriptionLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The value is stored in a static, so every instance shares the last measured collapsed
        // height.
        OfferInfoFragment.descCollapsedHeight = offerFragment.descriptionText.getHeight();
        String descText = offerFragment.offer.getOffer().getOfferDescription();
        if (descText != null && descText.trim().length() != 0) {
            offerFragment.descriptionText.setText(descText);
            offerFragment.descriptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DescriptionMeasureListener(offerFragment));
        } else {
            offerFragment.descriptionLayout.setVisibility(View.GONE);
            offerFragment.descArrow.setVisibility(View.GONE);
        }
    }
}
