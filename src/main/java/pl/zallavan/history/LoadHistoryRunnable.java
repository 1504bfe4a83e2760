/*
 * Starts a history load. It counts the load in pendingLoads, reads the stored product ids, and
 * starts FetchHistoryRunnable on a new thread when any exist. The list is refreshed from the table
 * at the end in every path, so stored rows appear before any fetch returns.
 */
package pl.zallavan.history;

import android.database.SQLException;

import pl.zallavan.product.ProductTableStore;

final class LoadHistoryRunnable implements Runnable {

    final HistoryActivity activity;

    LoadHistoryRunnable(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pendingLoads.incrementAndGet();
        ProductTableStore productStore = new ProductTableStore(activity,
                "history", activity.mHandler);
        try {
            productStore.open();
            long[] prodIds = productStore.getProductIds();
            if (prodIds.length == 0) {
                activity.pendingLoads.decrementAndGet();
                productStore.close();
            } else {
                // The store is closed before the thread starts, and the fetch opens its own store
                // for writing.
                productStore.close();
                FetchHistoryRunnable r = new FetchHistoryRunnable(activity, productStore, prodIds);
                Thread t = new Thread(r);
                t.start();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        activity.refreshList();
    }
}
