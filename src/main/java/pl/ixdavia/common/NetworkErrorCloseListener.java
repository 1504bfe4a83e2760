/*
 * Neutral "close" handler for the network error dialog; it finishes the activity, and the dialog
 * closes along with it.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;

final class NetworkErrorCloseListener implements DialogInterface.OnClickListener {


    final Activity activity;

    NetworkErrorCloseListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
