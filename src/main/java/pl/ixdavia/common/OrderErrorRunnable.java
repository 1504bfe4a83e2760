/*
 * Shows an order error dialog titled with orderErrorMessage and using the caller's message
 * resource as the body. It passes cancelable and dismissible as false and no action, and does not
 * check whether the activity is finishing.
 */
package pl.ixdavia.common;

import android.app.Activity;

import tr.ucuzu.R;

final class OrderErrorRunnable implements Runnable {
    final Activity activity;

    final int messageId;

    final boolean cancelable;

    final Runnable action;

    final boolean dismissible;

    OrderErrorRunnable(Activity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
        this.cancelable = false;
        this.action = null;
        this.dismissible = false;
    }

    public final void run() {
        DialogUtils
                .showDialog(this.activity, R.string.orderErrorMessage, this.messageId, this.cancelable,
                        this.action, this.dismissible);
    }
}
