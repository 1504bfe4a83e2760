package pl.ixdavia.common.search;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import pl.ixdavia.db.DatabaseHelper;

/**
 * Records the typed search queries that the suggestions list offers again.
 */
public final class SearchSuggestions {

    private SearchSuggestions() {
    }

    /**
     * A query already in the history only gets the current date.
     */
    public static void saveQuery(Activity activity, String query) {
        ContentValues values = new ContentValues();
        values.put("query", query);
        values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        DatabaseHelper dbHelper = new DatabaseHelper(activity);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.update("SearchHistory", values, "query = ?", new String[]{query}) == 0) {
                db.insert("SearchHistory", null, values);
            }
        } finally {
            dbHelper.close();
        }
    }
}
