/*
 * Background job that refreshes stored history products from the server and then has the activity
 * redraw its list. It runs on a thread started by LoadHistoryRunnable and fetches the given ids at
 * most once per fifteen minutes. It writes each returned product into the history table and posts
 * a list refresh to the activity's handler. Success and each caught exception type decrement the
 * activity's pendingLoads counter. When the last fetch is too recent, it only refreshes the list
 * on the UI thread.
 */
package pl.zallavan.history;

import java.io.IOException;
import java.util.List;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.ProductsByIdsTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.product.FlaggedProduct;
import pl.zallavan.product.ProductTableStore;
import pl.zallavan.products.ProductHistoryStore;
import pl.zallavan.utils.errors.RequestException;

final class FetchHistoryRunnable implements Runnable {
    final HistoryActivity activity;
    final ProductTableStore productStore;
    final long[] prodIds;

    FetchHistoryRunnable(final HistoryActivity activity, final ProductTableStore productStore,
                         final long[] prodIds) {
        this.activity = activity;
        this.productStore = productStore;
        this.prodIds = prodIds;
    }

    @Override
    public final void run() {
        // The interval is fifteen minutes in milliseconds, 900000. Example: after a fetch at time
        // T, another fetch happens only once the clock passes T + 900000.
        if (ProductHistoryStore.getLastClipboardFetch(activity) + 15 * 60 * 1000L < System.currentTimeMillis()) {
            CountryConfig config = MainMenuActivity.config;
            ProductsByIdsTask t = new ProductsByIdsTask(activity, prodIds, null);
            try {
                t.execute();
                // The timestamp is stored only after execute returns without throwing, so a failed
                // request leaves the next visit free to try again.
                ProductHistoryStore.recordClipboardFetch(activity);
                List<FlaggedProduct> products = t.getProducts();
                // An empty result skips opening the table but still posts the refresh below.
                if (products.size() > 0) {
                    ProductTableStore mProductStore = new ProductTableStore(activity,
                            "history", activity.mHandler);
                    mProductStore.open();
                    for (int i = 0; i < products.size(); i++) {

                        FlaggedProduct product = products.get(i);
                        String logLine = "Fetched: " + product.getName();
                        boolean categoryExists = product.getCategory() != null;
                        boolean photoExists = product.getMainPhoto() != null;

                        // A missing category or photo is stored as empty strings rather than null.
                        String catId = categoryExists ? product.getCategory().getId() : "";
                        String catName = categoryExists ? product.getCategory().getName() : "";

                        mProductStore.update(product.getId(),
                                product.getName(),
                                product.getPriceMin(),
                                product.getPriceMax(),
                                product.getShopsCount(),
                                product.getUrl(),
                                catId,
                                product.hasFamilyReviews(),
                                photoExists ? product.getMainPhoto().getSmall() : "",
                                photoExists ? product.getMainPhoto().getOriginal() : "",
                                product.getReviewsCount(),
                                product.isFlagged());
                    }
                    mProductStore.close();
                }
                // mHandler was created on the UI thread in onCreate, so refreshList runs there
                // rather than on this worker thread.
                activity.mHandler.post(new PostFetchRunnable(activity));
                activity.pendingLoads.decrementAndGet();
            } catch (IOException e1) {
                activity.pendingLoads.decrementAndGet();
            } catch (InterruptedException e2) {
                activity.pendingLoads.decrementAndGet();
            } catch (ApiException e) {
                e.printStackTrace();
                activity.pendingLoads.decrementAndGet();
            } catch (RequestException e) {
                e.printStackTrace();
                activity.pendingLoads.decrementAndGet();
            }
        } else {
            // ListRefreshRunnable reaches the activity through this runnable's activity field.
            activity.runOnUiThread(new ListRefreshRunnable(this));
        }
    }
}
