/*
 * Click handler bound to one list position; on click it passes that position and its address to
 * the adapter's listener with select set to false.
 */
package pl.zallavan.account;

import android.view.View;

import pl.zallavan.order.DeliveryAddress;

final class DeleteAddressClickListener implements View.OnClickListener {
final AddressAdapter adapter;
final int position;
    DeleteAddressClickListener(AddressAdapter adapter,int position)
    {
        this.adapter=adapter;this.position=position;
    }
    @Override
    public final void onClick(View view) {
        // The item is read at click time, so the position must still be valid in the current list.
        adapter.listener.onAddressAction(false,position,  (DeliveryAddress)adapter.getItem(position));
    }
}
