/*
 * Opens the change password screen with the email for a result under request code 1001.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;

final class OpenChangePasswordRunnable implements Runnable {
    final AccountFragment fragment;
    OpenChangePasswordRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), ChangePasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", fragment.model.userData.getEmail());
        // setPassword is the negation of hasPassword: true only for an account without a password.
        bundle.putBoolean("setPassword", !fragment.model.userData.hasPassword());
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1001);
    }
}
