/*
 * Positive-button handler for the manual search dialog that sends the typed code to the callback.
 */
package pl.ixdavia.common;

import android.content.DialogInterface;
import android.widget.EditText;

import pl.ixdavia.common.callbacks.ActivityCallbacks;

final class ManualSearchConfirmListener implements DialogInterface.OnClickListener {


    final ActivityCallbacks callback;
    final EditText text;

    ManualSearchConfirmListener(ActivityCallbacks callback, EditText text) {
        this.callback = callback;
        this.text = text;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; clicks from any other button are ignored.
        if(-1 == i) {
            callback.onStatusMessage(text.getText().toString());
        }
    }
}
