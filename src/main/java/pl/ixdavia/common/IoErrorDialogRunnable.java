/*
 * Deferred dialog for a generic I/O failure, posted by DialogUtils.postIoError when the exception
 * is not an SSLPeerUnverifiedException.
 */
package pl.ixdavia.common;

import android.app.Activity;

import tr.ucuzu.R;

final class IoErrorDialogRunnable implements Runnable {


    final Runnable action;
    final Activity activity;
    final boolean cancelable;
    final boolean allowRetry;

    IoErrorDialogRunnable(Activity activity, boolean cancelable, Runnable action, boolean allowRetry) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.action = action;
        this.allowRetry = allowRetry;
    }

    /**
     * Uses the network-error title and message; the buttons follow buildDialog's rules for the
     * stored flags.
     */
    public final void run() {
        DialogUtils.showDialog(activity, R.string.NIOExcTitle, R.string.NIOExc, cancelable, action, allowRetry);
    }
}
