/*
 * Sets the controller's empty-view animator to child 2; posted by EmptyOffersController.onIoError
 * when alerts are off.
 */
package pl.zallavan.product;

final class ShowFailureRunnable implements Runnable
{
    final EmptyOffersController controller;

    /**
 	 * Initialize
	 */
    ShowFailureRunnable(EmptyOffersController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        this.controller.emptyAnimator.setDisplayedChild(2);
    }
}
