package pl.ixdavia.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

final class ButtonEnableWatcher implements TextWatcher {
    final AlertDialog dialog;

    ButtonEnableWatcher(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        new StringBuilder("start:").append(start).append(" before:").append(before)
                .append(" count:").append(count);

        // Disables the positive button only when the text is empty,
        // such as after clearing all the text. Deleting while text remains keeps it enabled.
        if (s.length() > 0) {
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}
