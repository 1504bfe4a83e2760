/*
 * Sets the controller's empty-view animator to child 2; posted by
 * EmptyOffersController.onUnknownError when alerts are off.
 */
package pl.zallavan.product;

final class ShowOfflineRunnable implements Runnable
{
    final EmptyOffersController controller;

	/**
	 * Initialize
	 */
    ShowOfflineRunnable(EmptyOffersController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        this.controller.emptyAnimator.setDisplayedChild(2);
    }
}
