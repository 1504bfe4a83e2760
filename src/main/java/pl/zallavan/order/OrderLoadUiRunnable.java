/*
 * Runs on the UI thread after OrderLoadRunnable has stored the basket and account data.
 */
package pl.zallavan.order;

/**
 * Updates {@link OrderFragment} data fetched by {@link OrderLoadRunnable}.
 *
 */
final class OrderLoadUiRunnable implements Runnable {
    final OrderLoadRunnable loadRunnable;

    OrderLoadUiRunnable(OrderLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public final void run() {
        // The restored point id is applied before delivery methods are checked, so the check runs
        // against the restored selection.
        final long selectedPointId = loadRunnable.orderFragment.model.restoreFromActivity(this.loadRunnable.activity);
        OrderFragment.applySelectedPoint(loadRunnable.orderFragment, loadRunnable.activity, selectedPointId);
        loadRunnable.orderFragment.checkDeliveryMethods(this.loadRunnable.orderFragment.deliveryRow);
    }
}
