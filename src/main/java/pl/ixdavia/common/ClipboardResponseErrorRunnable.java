/*
 * Deferred task that shows the clipboard error dialog when run, so it can be handed to
 * Activity.runOnUiThread.
 */
package pl.ixdavia.common;

import android.app.Activity;

final class ClipboardResponseErrorRunnable implements Runnable {


    final Runnable action;
    final Activity activity;
    final boolean cancelable;
    final boolean allowRetry;

    /**
     * With cancelable false, a null action and allowRetry false, buildDialog takes its
     * "!cancelable && action == null" branch, so the dialog gets a single OK button.
     */
    ClipboardResponseErrorRunnable(Activity activity) {
        this.activity = activity;
        this.cancelable = false;
        this.action = null;
        this.allowRetry = false;
    }

    public final void run() {
        DialogUtils.showClipboardErrorDialog(activity, cancelable, action, allowRetry);
    }
}
