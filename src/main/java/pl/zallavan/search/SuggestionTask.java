/*
 * Delayed suggestion lookup run on the executor: it waits out the typing pause, queries the
 * provider, caches the cursor under its query and posts it to the main thread unless cancelled.
 */
package pl.zallavan.search;

import android.database.Cursor;

final class SuggestionTask
        implements Runnable {

        final SearchActivity activity;
        /**
         * Volatile because cancel() is called on the main thread while run() reads it on the
         * executor thread.
         */
        volatile boolean active;

        private String query;

    public SuggestionTask(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
        this.active = true;
            }

    @Override
    public final void run() {
        // Wait until typing has paused for 250 ms or the task is cancelled
        while ((System.currentTimeMillis() < this.activity.lastInputTime + 250L) && (this.active));
        if (this.active) {
            new StringBuilder().append("delayThread.getSuggestions( ").append(this.query).append(" )");
            Cursor cursor = this.activity.suggestionProvider.getSuggestions(this.query);

            synchronized (this.activity.suggestionCache) {
                if (!this.activity.suggestionCache.containsKey(this.query)) {
                    // At ten entries one key is evicted before adding; the removed key is the last
                    // in HashMap iteration order, which follows hashing, not age.
                    if (this.activity.suggestionCache.size() >= 10) {
                    String[] query = new String[this.activity.suggestionCache.size()];
                    query = (String[])this.activity.suggestionCache.keySet().toArray(query);
                    this.activity.suggestionCache.remove(query[(query.length - 1)]);
                }
                this.activity.suggestionCache.put(this.query, cursor);
            }

        }
        if (this.active)
        this.activity.handler.post(new SuggestionUpdater(this, cursor));
    }

}

    public final void cancel() {
        this.active = false;
    }
}
