package pl.zallavan.order;

/**
 * Opens the offer info of the parent fragment.
 *
 */
final class ReloadRunnable implements Runnable {
    final OrderFragment orderFragment;

    /**
     * Instantiates a new {@link ReloadRunnable}.
     *
     * @param orderFragment  the parent {@link OrderFragment}
     */
    ReloadRunnable(final OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Only opens the parent fragment's offer info; nothing is reloaded here.
     */
    public final void run() {
        orderFragment.openOfferInfo();
    }
}
