/*
 * One-shot global layout listener: ProductOffersFragment registers it on each configuration
 * change, and after the next layout pass it asks the fragment's hint group, if any, to hide and
 * reschedule on the fragment's Handler.
 */
package pl.zallavan.product;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Create layout listener for offers fragment
 */
final class OffersLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ProductOffersFragment offersFragment;

    final View contentView;

	/**
	 * Initialize
	 */
    OffersLayoutListener(ProductOffersFragment offersFragment, View contentView)
    {
        this.offersFragment = offersFragment;
        this.contentView = contentView;
    }

	/**
	 * Update layout callback
	 */
    @Override
    public final void onGlobalLayout()
    {
        // Unregisters before acting, so it runs once per registration.
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // hide hint again
        if(this.offersFragment.offersTips != null)
            this.offersFragment.offersTips.hideAndReschedule(offersFragment.mHandler);
    }
}
