/*
 * Deferred call to DialogUtils.showIllegalResponseDialog that holds the four arguments until the
 * UI thread runs it.
 */
package pl.ixdavia.common;

import android.app.Activity;

final class IllegalResponseRunnable implements Runnable {


    final Runnable action;
    final boolean allowRetry;
    final Activity activity;
    final boolean cancelable;

    /**
     * The flags keep their buildDialog meaning: cancelable adds close, a non-null action adds
     * try-again, and allowRetry forces an OK button.
     */
    IllegalResponseRunnable(Activity activity, boolean cancelable, Runnable action, boolean allowRetry) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.action = action;
        this.allowRetry = allowRetry;
    }

    public final void run() {
        DialogUtils.showIllegalResponseDialog(activity, cancelable, action, allowRetry);
    }
}
