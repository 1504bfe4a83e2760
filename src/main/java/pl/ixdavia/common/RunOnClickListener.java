/*
 * Button handler that only runs the stored action; here it drives the network dialog's "try
 * again".
 */
package pl.ixdavia.common;

import android.content.DialogInterface;

final class RunOnClickListener implements DialogInterface.OnClickListener {


    final Runnable action;

    RunOnClickListener(Runnable action) {
        this.action = action;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        action.run();
    }
}
