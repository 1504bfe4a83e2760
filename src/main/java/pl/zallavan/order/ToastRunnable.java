/*
 * Shows the message as a short toast in the stored activity; Toast needs a looper thread, so run
 * it on the UI thread.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final OrderFragment orderFragment;
    final Activity activity;
    final String message;

    ToastRunnable(OrderFragment orderFragment, Activity activity, String str) {
        this.orderFragment = orderFragment;
        this.activity = activity;
        message = str;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
