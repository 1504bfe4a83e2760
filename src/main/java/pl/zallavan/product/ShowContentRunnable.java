/*
 * Sets the controller's empty-view animator to child 0; EmptyOffersController posts it from
 * loadInBackground when the adapter has rows.
 */
package pl.zallavan.product;

/**
 * Show main content on controller
 */
final class ShowContentRunnable implements Runnable
{
	final EmptyOffersController controller;

	/**
	 * Initialize
	 */
	ShowContentRunnable(EmptyOffersController controller)
	{
	 	this.controller = controller;
	}

    @Override
    public final void run()
    {
        this.controller.emptyAnimator.setDisplayedChild(0);
    }
}
