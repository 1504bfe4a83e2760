/*
 * Callback for address rows; select is true only for selection clicks.
 */
package pl.zallavan.account;

import pl.zallavan.order.DeliveryAddress;

public interface AddressActionListener
{
    void onAddressAction(boolean select, int position, DeliveryAddress address);
}
