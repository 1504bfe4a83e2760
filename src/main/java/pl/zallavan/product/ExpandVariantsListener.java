/*
 * Handles a tap on an offer row's expand control. It scrolls the list so the row lines up at the
 * top, then has the adapter build the offer's variant rows and animate them open.
 */
package pl.zallavan.product;

import android.os.Build;
import android.view.View;

import pl.zallavan.shops.ProductOffer;

final class ExpandVariantsListener implements View.OnClickListener {
    final ProductOffersAdapter adapter;

    final ProductOffersViewHolder holder;

    final ProductOffer shopOffer;

    final int position;

    ExpandVariantsListener(final ProductOffersAdapter productOffersAdapter, final int position, final ProductOffersViewHolder holder,
            final ProductOffer offer) {
        this.adapter = productOffersAdapter;
        this.position = position;
        this.holder = holder;
        this.shopOffer = offer;
    }

    @SuppressWarnings("synthetic-access")
    public final void onClick(final View v) {
        // smoothScrollToPositionFromTop exists only from Honeycomb on, so older platforms jump to
        // the row instantly instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.adapter.listView.setSelectionFromTop(this.position + 1, 0);
        } else {
            this.adapter.listView.smoothScrollToPositionFromTop(this.position + 1, 0);
        }
        this.adapter.showVariants(this.holder, this.shopOffer, true);
    }
}
