/*
 * Dials a sub-order's shop from the order details screen. A tap builds a DIAL intent with a tel:
 * URI from the shop's phone number and starts it from the fragment. OrderDetailsFragment attaches
 * this listener only when that phone number is non-null.
 */
package pl.zallavan.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import pl.zallavan.account.model.SubOrder;

import tr.ucuzu.R;

final class CallShopClickListener implements View.OnClickListener {

    final OrderDetailsFragment fragment;

    final SubOrder order;


    CallShopClickListener(final OrderDetailsFragment fragment, final SubOrder order) {
        this.fragment = fragment;
        this.order = order;
    }


    @Override
    public final void onClick(final View v) {
        Intent actionCall = new Intent("android.intent.action.DIAL");
        // DIAL only opens the dialer with the number filled in, so no call permission is needed.
        actionCall.setData(Uri.parse("tel:" + order.getShopInfo().getPhone()));
        try {
            fragment.startActivity(actionCall);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.getString(R.string.phoneNoShort) + order.getShopInfo().getPhone(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
