/*
 * Posted to the UI thread after a successful change: hides any earlier wrong-password message and
 * shows a long toast confirming the change.
 */
package pl.zallavan.account;

import android.view.View;
import android.widget.Toast;

import tr.ucuzu.R;

final class PasswordChangedNotifier implements Runnable {
    final ChangePasswordTask task;

    PasswordChangedNotifier(ChangePasswordTask t) {
        task = t;
    }

    @Override
    public final void run() {
        task.fragment.wrongPasswordView.setVisibility(View.GONE);
        Toast.makeText(task.fragment.getActivity(), R.string.passwordChanged, Toast.LENGTH_LONG).show();
    }
}
