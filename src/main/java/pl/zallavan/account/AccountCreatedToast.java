/*
 * Shows a long toast telling the user the account was created, using the activity held by the save
 * runnable that posts it to the UI thread.
 */
package pl.zallavan.account;

import android.widget.Toast;

import tr.ucuzu.R;

final class AccountCreatedToast implements Runnable {
    final SaveAddressRunnable saveRunnable;
    AccountCreatedToast(SaveAddressRunnable saveRunnable)
    {
        this.saveRunnable=saveRunnable;
    }

    @Override
    public final void run() {
        Toast.makeText(saveRunnable.activity, R.string.accountCreatedContinueShipping, Toast.LENGTH_LONG).show();
    }
}
