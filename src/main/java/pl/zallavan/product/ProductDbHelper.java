/*
 * SQLite open helper for the products database, which holds two tables with identical columns,
 * clipboard and history. Creation builds both tables. An upgrade first reads every stored product
 * id from both tables, then migrates the schema according to the old version. Finally it hands the
 * saved ids, the table names and the open database to a ProductSyncThread. Because the ids are
 * captured before any drop, versions that recreate their tables still pass their earlier ids on.
 */
package pl.zallavan.product;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ProductDbHelper extends SQLiteOpenHelper {
  final ProductTableStore table;

  public ProductDbHelper(ProductTableStore table, Context context) {
    // Version 5 is the current schema, and opening a file with a lower version calls onUpgrade
    // with that version.
    super(context, "products.db", null, 5);
    this.table = table;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // Both tables get the same columns. The date column defaults to the insert time, and getAll
    // sorts by it.
    String[] TABLE_NAMES = {"clipboard", "history"};
    for (int i = 0; i < TABLE_NAMES.length; i++) {
      String tableName = TABLE_NAMES[i];

      db.execSQL("create table " + tableName + " (_id integer primary key autoincrement,"
          + "productId long,"
          + "productName varchar,"
          + "rating integer,"
          + "revCount integer,"
          + "categoryId varchar,"
          + "categoryName varchar,"
          + "imageUrl varchar,"
          + "imageData blob,"
          + "minPrice float,"
          + "maxPrice float,"
          + "shopsCount integer,"
          + "hasFamilyRevs integer,"
          + "offersCount integer,"
          + "photoThumb varchar,"
          + "photoSmall varchar,"
          + "photoMedium varchar,"
          + "photoOrig varchar,"
          + "dispalySort integer,"
          + "uploaded integer,"
          + "date datetime default current_timestamp,"
          + "url varchar);");
    }
  }

  /**
   * Drops both tables, skipping any that are missing, then rebuilds them empty with the current
   * schema.
   */
  private void dropAndRecreate(SQLiteDatabase db) {
    String[] TABLE_NAMES = {"clipboard", "history"};
    for (int i = 0; i < TABLE_NAMES.length; i++) {
      db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMES[i]);
    }

    onCreate(db);
  }

  /**
   * Returns the productId of every row in query order, and an empty table gives a zero-length
   * array. The loop ends at the array length or when the cursor runs out, whichever comes first.
   */
  private static long[] queryIds(SQLiteDatabase db, String tableName) {
    Cursor cursor = db.query(tableName, new String[]{"productId"}, null, null, null, null, null);
    long[] productIds = new long[cursor.getCount()];
    int productIdIndex = cursor.getColumnIndex("productId");
    // moveToFirst places the cursor on row 0 so the first getLong reads it. With no rows the loop
    // is skipped entirely.
    cursor.moveToFirst();
    if (cursor.getCount() > 0) {
      for (int i = 0; i < productIds.length; i++) {
        productIds[i] = cursor.getLong(productIdIndex);
        if (!cursor.moveToNext()) {
          break;
        }
      }
    }
    cursor.close();

    return productIds;
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    String[] TABLE_NAMES = {"clipboard", "history"};
    // Read before the switch, so these ids survive the drop done for versions 1 and 2. Row 0 holds
    // the clipboard ids and row 1 the history ids.
    long[][] productIds = {
        queryIds(db, TABLE_NAMES[0]),
        queryIds(db, TABLE_NAMES[1]),
    };

    // Cases fall through, so each old version runs its own step and every later one. From version
    // 3, the step 3 columns and the step 4 column are both added. Versions 1 and 2 get the whole
    // current schema at once, so they stop there.
    switch (oldVersion) {
      case 1:
        dropAndRecreate(db);
      case 2:
        dropAndRecreate(db);
        break;
      case 3:
        for (int i = 0; i < TABLE_NAMES.length; i++) {
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN categoryName varchar");
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN hasFamilyRevs integer");
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN revCount integer");
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN offersCount integer");
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN photoThumb varchar");
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN photoSmall varchar");
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN photoMedium varchar");
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN photoOrig varchar");
        }
      // From version 4 only the uploaded column is added, and existing rows read 0 there.
      case 4:
        for (int i = 0; i < TABLE_NAMES.length; i++) {
          db.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD COLUMN uploaded integer DEFAULT 0");
        }
    }

    // The sync thread is started while onUpgrade is still running and gets the same database
    // handle.
    new ProductSyncThread(this, TABLE_NAMES, productIds, db).start();
  }
}
