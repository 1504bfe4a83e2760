/*
 * Tells the host ProductView, on the UI thread, whether the offer list was empty before the latest
 * chunk arrived.
 */
package pl.zallavan.product;

final class ProductViewLoadedRunnable implements Runnable {
    final boolean loaded;
    final ProductOffersAdapter adapter;

    ProductViewLoadedRunnable(final ProductOffersAdapter productOffersAdapter, final boolean newloaded) {
        adapter = productOffersAdapter;
        loaded = newloaded;
    }

    public final void run() {
        ((ProductView) adapter.activity).onOffersDownloaded(loaded);
    }
}
