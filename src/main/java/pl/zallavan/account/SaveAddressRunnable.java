/*
 * Uploads the address fields to the server, then confirms with a toast and, when the fragment
 * holds an address being edited, returns it to the calling activity. The toast depends on
 * delivery: an account-created message when true, a data-updated one otherwise. The upload must
 * finish first, since a failed upload throws straight to the dialog handlers and skips both the
 * toast and the result.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.model.Address;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.ShippingUploadTask;
import pl.zallavan.order.AddressStore;
import pl.zallavan.utils.errors.RequestException;

final class SaveAddressRunnable implements Runnable {
    final UserDataFragment fragment;
    final Activity activity;
    final String name;
    final String street;
    final String houseNumber;
    final String postalCode;
    final String city;
    final String flatNumber;
    final String phone;
    final boolean delivery;
    final String company;
    SaveAddressRunnable(UserDataFragment fragment,Activity activity,String name,String street,String houseNumber,String postalCode,String city,String flatNumber,String phone,boolean delivery,String company)
    {
        this.fragment=fragment;this.activity=activity;this.name=name;this.street=street;this.houseNumber=houseNumber;this.postalCode=postalCode;this.city=city;this.flatNumber=flatNumber;this.phone=phone;this.delivery=delivery;this.company=company;
    }
    @Override
    public final void run() {
        try {
            new ShippingUploadTask(activity, MainMenuActivity.getConfig(fragment.getActivity()),
                    new Address(name, street, houseNumber, postalCode, city, flatNumber, phone)).execute();
            // Toasts are posted to the UI thread; a long toast still shows after the activity
            // finishes below.
            if (delivery) {
                activity.runOnUiThread(new AccountCreatedToast(this));
            } else {
                activity.runOnUiThread(new DataUpdatedToast(this));
            }
            // With no address under edit there is nothing to return, and the screen stays open.
            if (fragment.userAddress != null) {
                // The edited address object is updated in place from the submitted values before
                // it goes into the result intent.
                fragment.userAddress.setFirstName(name);
                fragment.userAddress.setSurname(street);
                fragment.userAddress.setStreetAndNumber(houseNumber);
                fragment.userAddress.setPostalCode(postalCode);
                fragment.userAddress.setTown(city);
                fragment.userAddress.setPhone(phone);
                fragment.userAddress.setEmail(company);
                Intent intent = activity.getIntent();
                intent.putExtra("userAddress", fragment.userAddress);
                // For delivery the address is also removed from the local address store before the
                // result is set.
                if (delivery) {
                    AddressStore.deleteAddress(activity, fragment.userAddress);
                }
                // The caller receives RESULT_OK with the updated address under userAddress, then
                // the activity closes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }catch (ApiException e) {
            e.printStackTrace();
            DialogUtils.runDialogOnUiThread(activity, false, null, false);
        } catch (RequestException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(activity, false, false);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(activity, false, false);
        } catch (InterruptedException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(activity, false, false);
        }
    }
}
