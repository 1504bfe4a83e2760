/*
 * Deferred dialog for an unverified SSL peer, chosen by DialogUtils.postIoError.
 */
package pl.ixdavia.common;

import android.app.Activity;

import tr.ucuzu.R;

final class SslErrorRunnable implements Runnable {


    final Runnable action;
    final Activity activity;
    final boolean cancelable;
    final boolean allowRetry;

    SslErrorRunnable(Activity activity, boolean cancelable, Runnable action, boolean allowRetry) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.action = action;
        this.allowRetry = allowRetry;
    }

    public final void run() {
        // Keeps the generic network title but uses the SSL-specific message; the buttons follow
        // the same buildDialog rules as the I/O error dialog.
        DialogUtils.showDialog(activity, R.string.NIOExcTitle, R.string.ssl_connection_error, cancelable, action, allowRetry);
    }
}
