/*
 * Runnable that shows the clipboard error dialog with the NIOExc message body. It always passes
 * cancelable false and no action; only the dismissible flag comes from the caller.
 */
package pl.ixdavia.common;

import android.app.Activity;

import tr.ucuzu.R;

final class ClipboardErrorRunnable implements Runnable {
    final Activity activity;

    final boolean cancelable;

    final Runnable action;

    final boolean dismissible;

    ClipboardErrorRunnable(Activity activity, boolean dismissible) {
        this.activity = activity;
        this.cancelable = false;
        this.action = null;
        this.dismissible = dismissible;
    }

    public final void run() {
        DialogUtils
                .showDialog(this.activity, R.string.clipboardErrorDialogTitle, R.string.NIOExc, this.cancelable,
                        this.action, this.dismissible);
    }
}
