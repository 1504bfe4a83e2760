/*
 * Posted to the UI thread after a refused change: shows the wrong-password message, empties all
 * three password fields and moves focus to the current-password field for a fresh attempt.
 */
package pl.zallavan.account;

import android.view.View;

final class PasswordChangeFailedNotifier implements Runnable {
    final ChangePasswordTask task;

    PasswordChangeFailedNotifier(ChangePasswordTask t) {
        task = t;
    }

    @Override
    public final void run() {
        task.fragment.wrongPasswordView.setVisibility(View.VISIBLE);
        task.fragment.currentPasswordField.setText("");
        task.fragment.newPasswordField.setText("");
        task.fragment.repeatPasswordField.setText("");
        task.fragment.currentPasswordField.requestFocus();
    }
}
