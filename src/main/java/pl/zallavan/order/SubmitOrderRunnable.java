/*
 * Runs a ProgressLoginTask with the pleaseWait string and a SubmitOrderTaskRunnable, which builds
 * and sends the order.
 */
package pl.zallavan.order;

import pl.zallavan.account.login.ProgressLoginTask;

import tr.ucuzu.R;

/**
 * Runnable called to finalize the order process.
 *
 */
final class SubmitOrderRunnable implements Runnable {
    final OrderFragment orderFragment;

    SubmitOrderRunnable(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public final void run() {
        final ProgressLoginTask logTask = new ProgressLoginTask(orderFragment.getActivity(),
                new SubmitOrderTaskRunnable(this), true, R.string.pleaseWait);
        logTask.execute(new Void[]{null, null, null});
    }
}
