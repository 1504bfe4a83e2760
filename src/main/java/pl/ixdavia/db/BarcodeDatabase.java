/*
 * Stores search queries keyed by barcode in the BarcodeQueries table through DatabaseHelper. open
 * must be called before any insert, update or find, since each of them uses the database it
 * obtains. close releases the helper. Every insert or update stamps the date column with the
 * current time.
 */
package pl.ixdavia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.sql.Timestamp;

public final class BarcodeDatabase {
    private final Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase sqlDB;

    public BarcodeDatabase(Context context) {
        this.context = context;
        this.dbHelper = new DatabaseHelper(this.context);
    }

    public final BarcodeDatabase open() {
        this.sqlDB = this.dbHelper.getWritableDatabase();
        return this;
    }

    public final void close() {
        this.dbHelper.close();
    }

    /**
     * Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
     */
    public final long insertQuery(String barcode, String query) {
        ContentValues values = buildValues(barcode, query);
        return sqlDB.insert("BarcodeQueries", null, values);
    }

    /**
     * String.valueOf turns a null barcode into the text null, which is what gets matched.
     */
    public final Cursor findByBarcode(String barcode) {
        return sqlDB.query("BarcodeQueries", new String[]{"query", "barcode", "date"},
                "barcode = ?", new String[]{String.valueOf(barcode)}, null, null, null, null);
    }

    /**
     * Returns true when at least one matching row changed; nothing is inserted when no row
     * matches.
     */
    public final boolean updateQuery(String barcode, String query) {
        ContentValues values = buildValues(barcode, query);
        return sqlDB.update("BarcodeQueries", values, "barcode = ?",
                new String[]{String.valueOf(barcode)}) > 0;
    }

    private static ContentValues buildValues(String barcode, String query) {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("query", query);
        values.put("date", timestamp.toString());
        values.put("barcode", barcode);
        return values;
    }

    /**
     * The query is embedded as an escaped SQL literal rather than bound, and only the query column
     * is returned.
     */
    public final Cursor findByQuery(String query) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.appendWhere("query = ");
        builder.appendWhereEscapeString(String.valueOf(query));
        builder.setTables("BarcodeQueries");
        return builder.query(sqlDB, new String[]{"query"}, null, null, null,
                null, null);
    }
}
