/*
 * Dialog button handler that runs the supplied Runnable on click and does not dismiss the dialog
 * itself.
 */
package pl.ixdavia.common;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {


    final Runnable cancelAction;

    CancelClickListener(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        cancelAction.run();
    }
}
