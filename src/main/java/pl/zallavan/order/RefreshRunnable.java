/*
 * Runnable form of the bar-visibility refresh, passing the same scroll view, button layout and
 * info view as the listeners.
 */
package pl.zallavan.order;

final class RefreshRunnable implements Runnable {
    final OrderFragment orderFragment;
    RefreshRunnable(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
    @Override
    public final void run() {
        OrderFragment.toggleBarVisibility(this.orderFragment.scrollView, this.orderFragment.orderButtonLayout2, this.orderFragment.placeOrderInfoView);
    }
}
