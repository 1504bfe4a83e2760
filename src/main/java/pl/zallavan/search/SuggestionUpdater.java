/*
 * Runs on the main thread via the activity's handler and swaps the cursor into the list only if
 * its task was not cancelled after posting.
 */
package pl.zallavan.search;

import android.database.Cursor;

final class SuggestionUpdater
        implements Runnable {
        final Cursor cursor;
        final SuggestionTask task;

    SuggestionUpdater(SuggestionTask task, Cursor cursor) {
        this.task = task;
        this.cursor = cursor;
            }

    @Override
    public final void run() {
        if (this.task.active) {
            this.task.activity.suggestionAdapter.changeCursor(this.cursor);
            this.task.activity.suggestionAdapter.notifyDataSetChanged();
        }
    }
}
