/*
 * Posted by OrderLoadRunnable after the order views update; validates the order against the
 * delivery and address rows, with false as the last flag.
 */
package pl.zallavan.order;

final class OrderViewRefreshRunnable implements Runnable {
    final OrderLoadRunnable loadRunnable;

    OrderViewRefreshRunnable(OrderLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public final void run() {
        loadRunnable.orderFragment.validateOrder(this.loadRunnable.activity, this.loadRunnable.orderFragment.deliveryRow,
                this.loadRunnable.orderFragment.addressRow, false);
    }
}
