/*
 * On every global layout pass, recomputes bar visibility through the fragment's
 * toggleBarVisibility, passing the scroll view, second order button layout and place order info
 * view.
 */
package pl.zallavan.order;

import android.view.ViewTreeObserver;

final class LayoutRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OrderFragment orderFragment;

    LayoutRefreshListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void onGlobalLayout() {
        OrderFragment.toggleBarVisibility(this.orderFragment.scrollView, this.orderFragment.orderButtonLayout2, this.orderFragment.placeOrderInfoView);
    }
}
