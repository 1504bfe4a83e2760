/*
 * Hides the whole empty-state animator of an EmptyOffersController; the controller posts it from
 * loadInBackground when the adapter has no rows.
 */
package pl.zallavan.product;

import android.view.View;

/**
 * Hide empty view on rows container
 */
final class HideEmptyViewRunnable implements Runnable
{
    final EmptyOffersController controller;

	/**
	 * Initialize
	 */
    HideEmptyViewRunnable(EmptyOffersController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        this.controller.emptyAnimator.setVisibility(View.GONE);
    }
}
