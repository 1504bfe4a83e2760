/*
 * Cancel handler that finishes the activity when the network error dialog is cancelled with Back
 * or by tapping outside.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;

final class NetworkErrorCancelListener implements DialogInterface.OnCancelListener {


    final Activity activity;

    NetworkErrorCancelListener(Activity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
