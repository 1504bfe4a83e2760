/*
 * Records a click with the analytics tracker, then shows a long toast saying only payment on
 * receipt is available.
 */
package pl.zallavan.order;

import android.widget.Toast;

import pl.zallavan.utils.AnalyticsTracker;

import tr.ucuzu.R;

final class CodPopupRunnable implements Runnable {
    final OrderFragment orderFragment;
    CodPopupRunnable(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void run() {
        AnalyticsTracker.getInstance().trackClick(orderFragment.getActivity(), "Android_cart_popup_cod");
        Toast.makeText(orderFragment.getActivity(), R.string.onlyPaymentOnReceiveAvailable, Toast.LENGTH_LONG).show();
    }
}
