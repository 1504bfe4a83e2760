/*
 * Runs on the UI thread when the adapter's loader resets and asks the host ProductView to hide its
 * basket action.
 */
package pl.zallavan.product;

final class ProductViewRefresher implements Runnable {
    final ProductOffersAdapter adapter;
    ProductViewRefresher(final ProductOffersAdapter productOffersAdapter) {
        adapter = productOffersAdapter;
    }

    public final void run() {
        ((ProductView) this.adapter.activity).hideBasketAction();
    }
}
