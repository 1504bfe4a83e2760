/*
 * Opens the consents screen for a result under request code 1003; the attached bundle is empty, so
 * no extras are passed.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;

final class OpenConsentsRunnable implements Runnable {
    final AccountFragment fragment;
    OpenConsentsRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), ConsentsActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1003);
    }
}
