/*
 * Sets the controller's empty-view animator to child 2; posted by
 * EmptyOffersController.onLoadFailed when alerts are off.
 */
package pl.zallavan.product;

final class ShowRetryRunnable implements Runnable
{
    final EmptyOffersController controller;

	/**
	 * Initialize
	 */
    ShowRetryRunnable(EmptyOffersController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        this.controller.emptyAnimator.setDisplayedChild(2);
    }
}
