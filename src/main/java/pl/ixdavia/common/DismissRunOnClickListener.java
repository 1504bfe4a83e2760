/*
 * Dialog button handler that runs the action first and then dismisses, so the action still sees
 * the dialog open.
 */
package pl.ixdavia.common;

import android.content.DialogInterface;

final class DismissRunOnClickListener implements DialogInterface.OnClickListener {


    final Runnable action;

    DismissRunOnClickListener(Runnable action) {
        this.action = action;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        action.run();
        dialogInterface.dismiss();
    }
}
