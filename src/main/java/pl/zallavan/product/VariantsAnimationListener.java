/*
 * When the collapse animation ends, switches the offer row's animator back to its collapsed child
 * and removes the variant rows that showVariants built.
 */
package pl.zallavan.product;

import android.view.animation.Animation;

import pl.zallavan.utils.SimpleAnimationListener;

final class VariantsAnimationListener extends SimpleAnimationListener {
    final ProductOffersAdapter adapter;

    final ProductOffersViewHolder holder;

    VariantsAnimationListener(final ProductOffersAdapter productOffersAdapter, final ProductOffersViewHolder holder) {
        this.adapter = productOffersAdapter;
        this.holder = holder;
    }

    public final void onAnimationEnd(final Animation animation) {
        this.holder.offerAnimator.setDisplayedChild(1);
        // A later expand rebuilds these rows.
        this.holder.contentLayout.removeAllViews();
    }
}
