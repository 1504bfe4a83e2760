/*
 * Closes the fragment's host activity when the account manager reports no logged-in user and does
 * nothing otherwise; the fragment must be attached.
 */
package pl.zallavan.account;

import pl.zallavan.account.login.AccountManager;

final class FinishIfNotLoggedInRunnable implements Runnable {
    final AccountFragment fragment;
    FinishIfNotLoggedInRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public final void run() {
        if (!AccountManager.isLoggedIn(fragment.getActivity())) {
            fragment.getActivity().finish();
        }

    }

}
