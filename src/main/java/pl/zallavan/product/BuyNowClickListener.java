/*
 * Handles a tap on the buy-now button: it logs an analytics click, then starts the order flow with
 * the id, price and points of the product's source offer, all read through the updater's
 * controller.
 */
package pl.zallavan.product;

import android.view.View;

import pl.zallavan.order.OrderActivity;
import pl.zallavan.utils.AnalyticsTracker;

/** Listener for "buy now" button clicks. */
final class BuyNowClickListener implements View.OnClickListener {

	/** Refers to the enclosing updater. */
	final ProductInfoUpdater updater;

	BuyNowClickListener(final ProductInfoUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(final View v) {
		AnalyticsTracker.getInstance().trackClick(
				updater.controller.getActivity(),
				"Android_cart_buy_now_by_button"); //$NON-NLS-1$
		// The cast assumes a ProductView hosts the controller; getSource() is not checked here,
		// and ProductInfoUpdater attaches this listener only when a source exists.
		OrderActivity.orderWithRateMe(
				(ProductView) updater.controller.getActivity(),
				updater.controller.product.getSource().getId(),
				updater.controller.product.getSource().getPrice(),
				updater.controller.product.getSource().getPointsForTransaction());
	}
}
