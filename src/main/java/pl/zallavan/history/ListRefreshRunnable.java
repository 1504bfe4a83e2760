/*
 * UI-thread task that redraws the history list through the activity held by its parent fetch
 * runnable.
 */
package pl.zallavan.history;

final class ListRefreshRunnable implements Runnable {

    final FetchHistoryRunnable parent;

    ListRefreshRunnable(FetchHistoryRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.refreshList();
    }
}
