package pl.zallavan.order;

/**
 * Shows the live count (model.paymentType), which may be ahead of the committed model.quantity.
 */
final class PointsTextRunnable implements Runnable {

    final OrderFragment orderFragment;

    PointsTextRunnable(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void run() {
        // Nothing is shown while orderCountView is null.
        if (orderFragment.orderCountView != null) {
            orderFragment.orderCountView.setText(String.valueOf(orderFragment.model.paymentType));
        }
    }
}
