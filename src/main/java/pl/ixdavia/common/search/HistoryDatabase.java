package pl.ixdavia.common.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pl.ixdavia.db.DatabaseHelper;

/**
 * Reads the search history that SearchSuggestions writes. Call open() before fetchHistory().
 */
public final class HistoryDatabase {

    private final DatabaseHelper dbHelper;
    private SQLiteDatabase sqlDB;

    public HistoryDatabase(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    public final void open() {
        this.sqlDB = this.dbHelper.getWritableDatabase();
    }

    public final void close() {
        this.dbHelper.close();
    }

    /**
     * Columns query and date (yyyy-MM-dd HH:mm:ss), newest first.
     */
    public final Cursor fetchHistory() {
        return sqlDB.query("SearchHistory", new String[]{"query", "date"}, null, null, null, null, "date desc");
    }
}
