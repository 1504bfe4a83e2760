/*
 * Runs on the UI thread after an offer load error and asks the host ProductView to show its basket
 * action.
 */
package pl.zallavan.product;

final class ProductViewErrorRunnable implements Runnable {
    final ProductOffersAdapter adapter;
    ProductViewErrorRunnable(final ProductOffersAdapter productOffersAdapter) {
        adapter = productOffersAdapter;
    }

    public final void run() {
        ((ProductView) adapter.activity).showBasketAction();
    }
}
