/*
 * Shows the illegal-URL dialog as cancelable and dismissible, with the caller's action. The whole
 * step is skipped while the activity is finishing.
 */
package pl.ixdavia.common;

import android.app.Activity;

import tr.ucuzu.R;

final class IllegalUrlRunnable implements Runnable {
    final Activity activity;

    final Runnable action;

    final boolean dismissible;

    IllegalUrlRunnable(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
        this.dismissible = true;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            DialogUtils
                    .showDialog(this.activity, R.string.illegalUrlIntenTitle, R.string.illegalUrlIntent, true,
                            this.action, this.dismissible);
        }
    }
}
