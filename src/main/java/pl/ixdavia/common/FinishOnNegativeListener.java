/*
 * Acts only on the negative button. It dismisses the dialog and finishes the activity only when
 * the activity's toString() equals BarcodeScannerActivity. Other buttons do nothing.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnNegativeListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishOnNegativeListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();

            if (activity.toString().equals("BarcodeScannerActivity")) activity.finish();

        }
    }
}
