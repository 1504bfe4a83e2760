/*
 * Key handler for dialogs that reacts only to the Back key, mirroring
 * ActivityDismissClickListener: it finishes the matching activity, then dismisses the dialog.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BarcodeKeyListener implements DialogInterface.OnKeyListener {


    final Activity activity;

    BarcodeKeyListener(Activity activity) {
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        boolean flag = false;
        // Returning false for other keys lets the dialog process them normally; returning true for
        // Back consumes it so the default cancel does not also run.
        if(i != KeyEvent.KEYCODE_BACK) {
            return flag;
        }
        if(activity.toString().equals("BarcodeScannerActivity")) {
            activity.finish();
        }
        dialogInterface.dismiss();
        flag = true;
        return flag;
    }
}
