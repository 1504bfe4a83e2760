/*
 * Deferred action that opens OrderActivity from a ProductView with the "offerId" and "price"
 * extras. The ProductView serves as both the Intent context and the activity starter.
 */
package pl.zallavan.order;

import android.content.Intent;

import pl.zallavan.product.ProductView;

final class OpenOrderRunnable implements Runnable {
    final ProductView productView;
    final long offerId;
    final double price;

    OpenOrderRunnable(ProductView prodView, long offerId, double price) {
        productView = prodView;
        this.offerId = offerId;
        this.price = price;
    }

    @Override
    public final void run() {
		Intent openOrder = new Intent(productView, OrderActivity.class);
		openOrder.putExtra("offerId", offerId);
		openOrder.putExtra("price", price);
		productView.startActivity(openOrder);
	}
}
