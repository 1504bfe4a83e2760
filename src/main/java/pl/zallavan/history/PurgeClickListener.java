/*
 * Positive-button handler of the purge confirmation dialog. It calls
 * ProductHistoryStore.isTableEmpty on the history table with the activity's handler, then redraws
 * the list.
 */
package pl.zallavan.history;

import android.content.DialogInterface;

import pl.zallavan.products.ProductHistoryStore;

final class PurgeClickListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    PurgeClickListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ProductHistoryStore.isTableEmpty(activity, activity.mHandler, "history");
        activity.refreshList();
    }
}
