/*
 * Posted by OrderRetryRunnable after a quantity reload to re-check delivery methods against the
 * delivery row.
 */
package pl.zallavan.order;

final class OrderRetryUiRunnable implements Runnable {
    final OrderRetryRunnable retryRunnable;

    OrderRetryUiRunnable(OrderRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public final void run() {
        this.retryRunnable.orderFragment.checkDeliveryMethods(this.retryRunnable.orderFragment.deliveryRow);
    }
}
