/*
 * Deferred network-error dialog posted by DialogUtils.postNetworkError, carrying the retry and
 * cancel actions.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.widget.ViewAnimator;

final class ShowErrorAnimatorRunnable implements Runnable {


    final Runnable action;
    final Runnable cancelAction;
    final Activity activity;
    final boolean cancelable;
    final ViewAnimator animator;

    /**
     * cancelable is fixed to false, so showNetworkErrorDialog adds neither the close button nor
     * the cancel listener; only the two actions shape the buttons.
     */
    ShowErrorAnimatorRunnable(Activity activity, Runnable action, Runnable cancelAction) {
        this.cancelable = false;
        this.animator = null;

        this.activity = activity;
        this.action = action;
        this.cancelAction = cancelAction;
    }

    public final void run() {
        DialogUtils.showNetworkErrorDialog(activity, cancelable, action, cancelAction);
        if(animator != null) {
            animator.setDisplayedChild(2);
        }
    }
}
