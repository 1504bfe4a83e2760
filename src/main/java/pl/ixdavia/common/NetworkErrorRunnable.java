/*
 * Shows the network error dialog with the NIOExcTitle title and NIOExc message, passing the
 * caller's cancelable and dismissible flags and no action. Unlike IllegalUrlRunnable, it does not
 * check whether the activity is finishing.
 */
package pl.ixdavia.common;

import android.app.Activity;

import tr.ucuzu.R;

final class NetworkErrorRunnable implements Runnable {
    final Activity activity;

    final boolean cancelable;

    final Runnable action;

    final boolean dismissible;

    NetworkErrorRunnable(Activity activity, boolean cancelable, boolean dismissible) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.action = null;
        this.dismissible = dismissible;
    }

    public final void run() {
        DialogUtils
                .showDialog(this.activity, R.string.NIOExcTitle, R.string.NIOExc, this.cancelable,
                        this.action, this.dismissible);
    }
}
