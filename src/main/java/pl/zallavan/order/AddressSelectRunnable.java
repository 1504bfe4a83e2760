/*
 * Opens the address list in selection mode, passing the current delivery address id, the basket
 * shipping data and the invoice flag from the fragment's model. When the selected delivery method
 * has sub-options, the list is not opened: with no point chosen yet a toast asks for one,
 * otherwise the fragment's point data is opened instead. For other methods an email extra is added
 * and the list starts for a result on the fragment.
 */
package pl.zallavan.order;

import android.content.Intent;
import android.widget.Toast;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.AddressesActivity;

import tr.ucuzu.R;

final class AddressSelectRunnable implements Runnable {
    final OrderFragment orderFragment;
    AddressSelectRunnable(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
    @Override
    public final void run() {
        final Intent addressList = new Intent(orderFragment.getActivity(), AddressesActivity.class);
        addressList.putExtra("selection", true);
        // The selection id is sent only when a delivery address exists.
        if (orderFragment.model.deliveryAddress != null) {
            addressList.putExtra("selectionId", orderFragment.model.deliveryAddress.getId());
        }
        addressList.putExtra("shippingData", orderFragment.model.basket.getShippingData());
        addressList.putExtra("invoiceChecked", orderFragment.model.confirmed);
        final DeliveryMethod chosenMethod = orderFragment.model.findSelectedDeliveryMethod();
        if (chosenMethod != null && chosenMethod.hasSubOptions()) {
            // A pointOfReceptionId of -1 means no point has been chosen; the toast text depends on
            // isPostDelivery.
            if (orderFragment.model.pointOfReceptionId == -1) {
                Toast.makeText(orderFragment.getActivity(), (chosenMethod.isPostDelivery()) ? R.string.selectPostMachineInfo : R.string.selectPersonalReceptionPointInfo, Toast.LENGTH_LONG).show();
                return;
            }
            OrderFragment.openPostMachineData(orderFragment);
            return;
        }
        // Logged-in users get the account email, or the delivery address email when no account is
        // loaded, or no email extra when neither exists. Logged-out users always get an empty
        // email.
        if (AccountManager.isLoggedIn(orderFragment.getActivity())) {
            if (orderFragment.model.account != null) {
                addressList.putExtra("email", orderFragment.model.account.getEmail());
            } else if (orderFragment.model.deliveryAddress != null) {
                addressList.putExtra("email", orderFragment.model.deliveryAddress.getUserIdEmail());
            }
        } else {
            addressList.putExtra("email", "");
        }
        // The result comes back to the fragment's onActivityResult under request code 1007.
        orderFragment.startActivityForResult(addressList, 1007);
    }
}
