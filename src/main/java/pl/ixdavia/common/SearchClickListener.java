/*
 * View click handler for the unknown-code dialog that sends the field's current text to the
 * activity callback.
 */
package pl.ixdavia.common;

import android.view.View;
import android.widget.EditText;

import pl.ixdavia.common.callbacks.ActivityCallbacks;

final class SearchClickListener implements View.OnClickListener {


    final ActivityCallbacks callback;
    final EditText text;

    SearchClickListener(ActivityCallbacks callback, EditText text) {
        this.callback = callback;
        this.text = text;
    }

    /**
     * Reads the text at click time, so edits the user made in the dialog are included.
     */
    public final void onClick(View view) {
        callback.onStatusMessage(text.getText().toString());
    }
}
