/*
 * Task posted to the handler that redraws the history list after a background fetch has written
 * its results.
 */
package pl.zallavan.history;

final class PostFetchRunnable implements Runnable {
    final HistoryActivity activity;

    PostFetchRunnable(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshList();
    }
}
