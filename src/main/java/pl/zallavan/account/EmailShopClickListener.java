/*
 * Opens an email to a sub-order's shop. A tap builds a SENDTO intent for the shop's mailto
 * address, with a subject and a body that each end in the sub-order id, and shows a chooser for
 * it. OrderDetailsFragment attaches it only when the shop email is non-null.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pl.zallavan.account.model.SubOrder;

import tr.ucuzu.R;

final class EmailShopClickListener implements View.OnClickListener {

    final OrderDetailsFragment fragment;

    final SubOrder order;


    EmailShopClickListener(final OrderDetailsFragment fragment, final SubOrder order) {
        this.fragment = fragment;
        this.order = order;
    }


    @Override
    public final void onClick(final View v) {
        Intent actionSend = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", order.getShopInfo().getEmail(), null));
        actionSend.putExtra(android.content.Intent.EXTRA_SUBJECT,
                fragment.getString(R.string.questionAboutOrderTitle) + order.getId());
        actionSend.putExtra(android.content.Intent.EXTRA_TEXT,
                fragment.getString(R.string.questionAboutOrderText) + order.getId());
        // The chooser lets the user pick a mail app each time, with "email" as its title.
        fragment.startActivity(Intent.createChooser(actionSend, "email"));
    }
}
