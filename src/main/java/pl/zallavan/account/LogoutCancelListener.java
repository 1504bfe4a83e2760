/*
 * Closes the logout dialog on cancel without touching credentials and without running the dialog's
 * dismiss callback.
 */
package pl.zallavan.account;

import android.view.View;

final class LogoutCancelListener implements View.OnClickListener {

    final LogoutDialogFragment fragment;


    LogoutCancelListener(final LogoutDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final View view) {
        fragment.dismiss();
    }
}
