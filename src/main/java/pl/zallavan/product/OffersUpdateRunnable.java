/*
 * Appends a loaded batch to the adapter's normal or basket offer list on the UI thread, then
 * refreshes the list view. Both lists are locked through normalOffers, as the adapter's readers
 * do.
 */
package pl.zallavan.product;

import java.util.List;

final class OffersUpdateRunnable implements Runnable {
    final ProductOffersAdapter adapter;
    /**
     * True selects normalOffers and false selects biddingOffers.
     */
    final boolean normal;
    final List items;

    OffersUpdateRunnable(final ProductOffersAdapter productOffersAdapter, final boolean newnormal, final List newpl) {
        adapter = productOffersAdapter;
        normal = newnormal;
        items = newpl;
    }

    @SuppressWarnings("unchecked")
    public final void run() {
        if (normal) {
            synchronized (adapter.normalOffers) {
                adapter.normalOffers.addAll(items);
            }
            adapter.notifyDataSetChanged();
        } else {
            synchronized (adapter.normalOffers) {
                adapter.biddingOffers.addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
