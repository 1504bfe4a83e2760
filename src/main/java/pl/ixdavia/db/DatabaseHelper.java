/*
 * Creates both tables in queries.db the first time the database is opened. Callers open and close
 * their own helper instance for each use.
 */
package pl.ixdavia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns queries.db: BarcodeQueries (used by BarcodeDatabase) and SearchHistory (the typed search
 * queries).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "queries.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for databases created with the
     * older number.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table BarcodeQueries (_id integer primary key autoincrement,"
                + "query varchar,"
                + "barcode varchar,"
                + "date varchar);");
        // SearchHistory has no unique constraint on query; saveQuery keeps one row per query by
        // updating first and inserting only when no row matched.
        db.execSQL("create table SearchHistory (_id integer primary key autoincrement,"
                + "query varchar,"
                + "date varchar);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
