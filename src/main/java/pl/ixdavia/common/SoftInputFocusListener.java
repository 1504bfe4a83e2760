/*
 * Sets the dialog window's soft input mode to always visible whenever the watched view gains
 * focus. Losing focus changes nothing, so the mode stays set.
 */
package pl.ixdavia.common;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

final class SoftInputFocusListener implements View.OnFocusChangeListener {
    final AlertDialog dialog;

    SoftInputFocusListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return;
    }
}
