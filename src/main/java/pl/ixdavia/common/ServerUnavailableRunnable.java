/*
 * Deferred server-unavailable dialog posted by DialogUtils.postDialog that always allows retry.
 */
package pl.ixdavia.common;

import android.app.Activity;

import tr.ucuzu.R;

final class ServerUnavailableRunnable implements Runnable {


    final boolean allowRetry;
    final Runnable action;
    final boolean cancelable;
    final Activity activity;

    /**
     * allowRetry is fixed to true, so buildDialog always adds an OK button, and a non-null action
     * then replaces it with "try again".
     */
    ServerUnavailableRunnable(Activity activity, boolean cancelable, Runnable action) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.action = action;
        this.allowRetry = true;
    }

    public final void run() {
        // Checked again here because the activity may start finishing after the post but before
        // this runs.
        if(!activity.isFinishing()) {
            DialogUtils.showDialog(activity, R.string.serverUnavailableTitle, R.string.serverUnavailable, cancelable, action, allowRetry);
        }
    }
}
