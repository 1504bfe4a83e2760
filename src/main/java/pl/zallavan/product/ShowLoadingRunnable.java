/*
 * Sets the controller's empty-view animator to child 0, the same child ShowContentRunnable shows;
 * posted by EmptyOffersController.onLoadStarted.
 */
package pl.zallavan.product;

/**
 * Show loading view on rows container
 */
final class ShowLoadingRunnable implements Runnable
{
    final EmptyOffersController controller;

	/**
 	 * Initialize
	 */
    ShowLoadingRunnable(EmptyOffersController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        this.controller.emptyAnimator.setDisplayedChild(0);
    }
}
