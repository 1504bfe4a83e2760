/*
 * Opens the addresses screen with the user data as an address and the email as extras; the result
 * returns to the fragment under request code 1002.
 */
package pl.zallavan.account;

import android.content.Intent;

final class OpenAddressesRunnable implements Runnable {
    final AccountFragment fragment;
    OpenAddressesRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), AddressesActivity.class);
        intent.putExtra("shippingData", fragment.model.userData.toAddress());
        intent.putExtra("email", fragment.model.userData.getEmail());
        fragment.startActivityForResult(intent, 1002);
    }
}
