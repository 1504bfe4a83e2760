/*
 * Cancel handler that runs the stored action when a dialog is cancelled, pairing with
 * DismissRunOnClickListener.
 */
package pl.ixdavia.common;

import android.content.DialogInterface;

final class RunOnCancelListener implements DialogInterface.OnCancelListener {


    final Runnable action;

    RunOnCancelListener(Runnable action) {
        this.action = action;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        action.run();
    }
}
