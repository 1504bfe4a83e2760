/*
 * Collapses an offer's expanded variant rows. It records the collapsed state, then runs the expand
 * animation backwards so the row shrinks to its collapsed height, and a listener removes the
 * variant rows when the animation ends.
 */
package pl.zallavan.product;

import android.view.View;
import android.view.animation.Animation;

import pl.zallavan.shops.ProductOffer;

final class HideVariantsListener implements View.OnClickListener {
    final ProductOffersAdapter adapter;

    final ProductOffersViewHolder holder;

    final ProductOffer shopOffer;

    HideVariantsListener(final ProductOffersAdapter productOffersAdapter, final ProductOffersViewHolder holder, final ProductOffer offer) {
        this.adapter = productOffersAdapter;
        this.holder = holder;
        this.shopOffer = offer;
    }

    @SuppressWarnings("synthetic-access")
    public final void onClick(final View v) {
        // This is stored first, so a rebind during or after the animation draws the row collapsed.
        this.adapter.variantsExpanded.put(shopOffer.getId(), false);

        Animation anim = new VariantsExpandAnimation(this.adapter, this.adapter.activity, this.holder.headerLayout, this.holder.contentLayout,
                this.shopOffer.getVariants().size());
        anim.setAnimationListener(new VariantsAnimationListener(this.adapter, this.holder));
        anim.setDuration(300);

        // reverse interpolator
        anim.setInterpolator(new ReverseInterpolator(this.adapter));

        this.holder.headerLayout.startAnimation(anim);
    }
}
