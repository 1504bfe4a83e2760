/*
 * Opens the delivery type screen for a result under code 1006, passing the offer id, quantity,
 * whole basket and current delivery method and point ids.
 */
package pl.zallavan.order;

import android.content.Intent;

final class DeliveryTypeRunnable implements Runnable {
    final OrderFragment orderFragment;
    DeliveryTypeRunnable(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
    @Override
    public final void run() {
        // Requires model.basket to be loaded; with an empty delivery method list nothing is
        // opened.
        if (orderFragment.model.basket.getDeliveryMethods().size() > 0) {
            final Intent intent = new Intent(orderFragment.getActivity(), DeliveryTypeActivity.class);
            intent.putExtra("offerId", this.orderFragment.model.offerId);
            intent.putExtra("quantity", orderFragment.model.quantity);
            intent.putExtra(DeliveryTypeFragment.basketSummaryKey, orderFragment.model.basket);
            intent.putExtra(DeliveryTypeFragment.deliveryMethodIdxKey, orderFragment.model.deliveryMethodId);
            intent.putExtra("pointOfReceptionId", orderFragment.model.pointOfReceptionId);
            orderFragment.startActivityForResult(intent, 1006);
        }
    }
}
