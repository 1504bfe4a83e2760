/*
 * Starts the orders list screen with no extras and, unlike the other open runnables, without
 * asking for a result.
 */
package pl.zallavan.account;

import android.content.Intent;

final class OpenOrdersRunnable implements Runnable {
 final AccountFragment fragment;
    OpenOrdersRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void run() {
        fragment.startActivity(new Intent(fragment.getActivity(), OrdersListActivity.class));
    }
}
