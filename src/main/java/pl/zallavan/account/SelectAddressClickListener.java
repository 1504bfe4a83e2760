/*
 * Marks the clicked row's item as selected, redraws the list so only that row's check box is
 * ticked, then reports the address to the listener with select set to true.
 */
package pl.zallavan.account;

import android.view.View;

import pl.zallavan.order.DeliveryAddress;

final class SelectAddressClickListener implements View.OnClickListener {
final AddressAdapter adapter;
final int position;
    SelectAddressClickListener(AddressAdapter adapter,int position)
    {
        this.adapter=adapter;this.position=position;
    }
    @Override
    public final void onClick(View view) {
        adapter.selectedId = adapter.getItemId(position);
        // Without this refresh the previously selected row would keep its tick, since check boxes
        // are set only when a row is bound.
        adapter.notifyDataSetChanged();
        adapter.listener.onAddressAction(true, position, (DeliveryAddress)adapter.getItem(position));
    }
}
