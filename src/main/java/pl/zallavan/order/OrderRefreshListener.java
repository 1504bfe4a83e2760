/*
 * On reload, recomputes bar visibility with the same three fragment views that
 * LayoutRefreshListener uses.
 */
package pl.zallavan.order;

import pl.zallavan.utils.Reloadable;

final class OrderRefreshListener implements Reloadable {
    final OrderFragment orderFragment;

    OrderRefreshListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void reload() {
        OrderFragment.toggleBarVisibility(this.orderFragment.scrollView, this.orderFragment.orderButtonLayout2, this.orderFragment.placeOrderInfoView);
    }
}
