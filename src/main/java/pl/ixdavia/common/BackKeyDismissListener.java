/*
 * Dialog key listener that consumes the back key. It dismisses the dialog and also finishes the
 * activity only when the activity's toString() is exactly BarcodeScannerActivity. Other keys
 * return false, so the dialog's default handling still applies.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyDismissListener(Activity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.toString().equals("BarcodeScannerActivity")) {
                activity.finish();
            }
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
