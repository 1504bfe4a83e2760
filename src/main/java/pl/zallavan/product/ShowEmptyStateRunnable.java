/*
 * Sets the controller's empty-view animator to child 2; posted by
 * EmptyOffersController.onLoadAborted when alerts are off.
 */
package pl.zallavan.product;

final class ShowEmptyStateRunnable implements Runnable
{
    final EmptyOffersController controller;

    ShowEmptyStateRunnable(EmptyOffersController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        this.controller.emptyAnimator.setDisplayedChild(2);
    }
}
