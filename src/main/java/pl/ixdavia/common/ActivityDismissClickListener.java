/*
 * Dialog button handler that dismisses the dialog and then finishes the given activity only when
 * that activity's toString() equals "BarcodeScannerActivity"; otherwise the activity stays open.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissClickListener implements DialogInterface.OnClickListener {


    final Activity activity;

    ActivityDismissClickListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if(activity.toString().equals("BarcodeScannerActivity")) {
            activity.finish();
        }
    }
}
