/*
 * Clickable link in UserDataFragment text that opens MapPlaceSelectorActivity to choose a
 * reception point, passing the fragment's offer, quantity, delivery method and currently chosen
 * point.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import pl.zallavan.order.MapPlaceSelectorActivity;

class ReceptionPointSpan extends URLSpan {
    final UserDataFragment fragment;

    ReceptionPointSpan(UserDataFragment f, String s) {
        super(s);
        fragment = f;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(fragment.getActivity(), MapPlaceSelectorActivity.class);
        intent.putExtra("offerId", fragment.offerId);
        intent.putExtra("quantity", fragment.quantity);
        intent.putExtra("deliveryMethod", fragment.deliveryMethod);
        intent.putExtra("isSelected", true);
        intent.putExtra("pointOfReceptionId", fragment.pointOfReceptionId);
        // Started from the fragment, so the result for request code 1014 reaches the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 1014);
    }
}
