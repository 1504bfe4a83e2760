/*
 * Gives access to either the clipboard or the history table of the products database, chosen by
 * name at construction. Each operation takes a static lock shared by all instances, opens the
 * writable database, runs one query or change, and closes the database again after writes. Rows
 * are matched by productId, and insert, update and the static insertRow all build their columns
 * through fillValues. getAll and getProduct return live cursors and leave the database open, so
 * the caller must read and close them.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import java.util.ArrayList;

public class ProductTableStore {
  private static final String TAG = ProductTableStore.class.getSimpleName();

  /**
   * The lock is static, so every store, whichever table it uses, serializes on this one lock;
   * insertRow, being static, takes it too.
   */
  private static final Object sLock = new Object();

  final Activity activity;

  /**
   * database holds the handle from the most recent getWritableDatabase call and is reassigned by
   * each operation.
   */
  private ProductDbHelper dbHelper;
  private SQLiteDatabase database;
  private String tableName = null;

  private final Handler mHandler;

  public ProductTableStore(Activity activity, final String tableName, Handler mHandler) {
    this.activity = activity;

    // Only the exact names history and clipboard are accepted; any other value, including null,
    // throws.
    if (tableName == null) {
      throw new IllegalArgumentException("table name cannot be null");
    } else if (tableName.equals("history")) {
      this.tableName = "history";
    } else if (tableName.equals("clipboard")) {
      this.tableName = "clipboard";
    } else {
      throw new IllegalArgumentException("given table name: " + tableName + "is not a valid database table");
    }
    // Each store creates its own helper over the same products.db file.
    dbHelper = new ProductDbHelper(this, activity);

    this.mHandler = mHandler;
  }

  /** ******************************* **/
  /** **        DB OPERATIONS        ** **/
  /** ******************************* **/
  public final ProductTableStore open() {
    synchronized (sLock) {
      // getWritableDatabase creates or upgrades the file as needed. The handle is then closed at
      // once, because each operation opens its own.
      database = dbHelper.getWritableDatabase();
      database.close();
      return this;
    }
  }

  public final void close() {
    synchronized (sLock) {
      // Closes any database the helper still has open, such as one left open by getAll or
      // getProduct.
      dbHelper.close();
    }
  }

  public final long insert(long productId, String productName, byte[] imageData, double minPrice, double maxPrice, double rating, int shopsCount, String url, String categoryName, boolean hasRevs, String photoSmall, String photoOrig, int revCount) {
    // The lock is held here as well, so this open and close happen inside it.
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      long id = insertRow(database, productId, productName, imageData, minPrice, maxPrice, rating,
          shopsCount, url, categoryName, hasRevs, photoSmall, photoOrig, revCount, false, tableName);
      database.close();

      return id;
    }
  }

  /**
   * Static so it can write into a database supplied by the caller, with a chosen uploaded flag and
   * table; the caller opens and closes db. Returns the new row id, or -1 on failure.
   */
  public static long insertRow(SQLiteDatabase db, long productId, String productName, byte[] imageData, double minPrice, double maxPrice, double rating, int shopsCount, String url, String categoryName, boolean hasRevs, String photoSmall, String photoOrig, int revCount, boolean uploaded, String tableName) {
    synchronized (sLock) {
      ContentValues initialValues = new ContentValues();
      fillValues(initialValues, productId, productName, minPrice, maxPrice, shopsCount, url,
          categoryName, hasRevs, photoSmall, photoOrig, revCount, uploaded);
      // imageUrl is stored as an empty string and the image bytes go in imageData. rating is set
      // here because fillValues omits it, which is also why update never changes rating.
      initialValues.put("imageUrl", "");
      initialValues.put("imageData", imageData);
      initialValues.put("rating", rating);

      return db.insert(tableName, null, initialValues);
    }
  }


  public final boolean deleteProduct(long productId) {
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      // Removes every row with this productId and returns true if at least one was removed.
      // Example: an id with no rows returns false.
      boolean ok = database.delete(tableName, "productId = '" + productId + "'", null) > 0;
      database.close();
      return ok;
    }
  }

  public final boolean deleteAll() {
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      // With no where clause every row is deleted, and an already empty table gives false.
      boolean ok = database.delete(tableName, null, null) > 0;
      database.close();
      return ok;
    }
  }

  public final Cursor getAll() {
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      // Returns rows newest first by the date column, which defaults to the insert time. The
      // database stays open for the returned cursor.
      return database.query(tableName,
          new String[]{"productId", "productName", "rating", "revCount", "categoryId",
              "minPrice", "maxPrice", "shopsCount", "imageData", "imageUrl", "date",
              "url", "categoryName", "hasFamilyRevs", "offersCount", "photoThumb",
              "photoSmall", "photoMedium", "photoOrig", "uploaded"}, null, null, null,
          null, "date DESC");
    }
  }

  public final long[] getProductIds() {
    ArrayList<Long> result = new ArrayList<Long>();
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      // XXX: wez tylko id
      Cursor cur = database.query(tableName, new String[]{"productId"}, null, null, null, null, null);

      // The ids are collected under the lock and copied into a primitive array outside it, and an
      // empty table gives a zero-length array.
      while (cur.moveToNext()) {
        result.add(cur.getLong(0));
      }
      cur.close();
    }
    long[] ids = new long[result.size()];
    for (int i = 0; i < result.size(); i++) {
      ids[i] = result.get(i);
    }
    return ids;
  }

  public final boolean[] getUploadedFlags() {
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      Cursor cur = database.query(tableName, new String[]{"uploaded"},
          null, null, null, null, null);
      int uploadedIndex = cur.getColumnIndex("uploaded");
      // The array is sized from getCount before the walk. Only a stored value of exactly 1 counts
      // as uploaded; any other value reads false.
      boolean[] uploadeds = new boolean[cur.getCount()];
      int i = 0;
      while (cur.moveToNext()) {
        uploadeds[i++] = cur.getInt(uploadedIndex) == 1;
      }
      cur.close();
      return uploadeds;
    }
  }

  public final Cursor getProduct(long productId) {
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      // Matches by productId, so several rows sharing an id are all returned. The database stays
      // open for the cursor.
      return database.query(tableName,
          new String[]{"productId", "productName", "rating", "revCount", "categoryId", "minPrice",
              "maxPrice", "shopsCount", "imageData", "imageUrl", "date", "url", "categoryName",
              "hasFamilyRevs", "offersCount", "photoThumb", "photoSmall", "photoMedium",
              "photoOrig", "uploaded"}, "productId = '" + productId + "'", null, null, null,
          null, null);
    }
  }


  public final boolean updateImage(long productId, byte[] imageData) {
    // The values are built outside the lock, so only the database work holds it.
    ContentValues cv = new ContentValues();
    cv.put("imageData", imageData);
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      boolean ok;

      try {
        // An SQLite error is printed and reported as false, and the database is still closed
        // afterwards.
        ok = database.update(tableName, cv, "productId = '" + productId + "'", null) > 0;
      } catch (SQLiteException sqle) {
        sqle.printStackTrace();
        ok = false;
      }

      database.close();
      return ok;
    }
  }

  public final boolean markUploaded(long productId) {
    ContentValues values = new ContentValues();
    // Sets uploaded to 1 on every row with this productId and leaves the other columns unchanged.
    values.put("uploaded", 1);
    synchronized (sLock) {
      database = dbHelper.getWritableDatabase();
      boolean ok;

      try {
        ok = database.update(tableName, values, "productId = '" + productId + "'", null) > 0;
      } catch (SQLiteException sqle) {
        sqle.printStackTrace();
        ok = false;
      }

      database.close();
      return ok;
    }
  }

  public final boolean update(long productId, String productName, double minPrice, double maxPrice, int shopsCount, String url, String categoryName, boolean hasRevs, String photoSmall, String photoOrig, int revCount, boolean uploaded) {
    ContentValues cv = new ContentValues();
    // Rewrites every column that fillValues covers, so offersCount, photoThumb and photoMedium are
    // reset on each update. rating, imageData, imageUrl and date keep their stored values.
    fillValues(cv, productId, productName, minPrice, maxPrice, shopsCount, url, categoryName, hasRevs, photoSmall, photoOrig, revCount, uploaded);

    // Stays false if the update throws or matches no row.
    boolean ok = false;
    synchronized (sLock) {
      try {
        database = dbHelper.getWritableDatabase();
        ok = database.update(tableName, cv, "productId = '" + productId + "'", null) > 0;

      } catch (SQLiteException sqle) {
        sqle.printStackTrace();
      }

      database.close();
      return ok;
    }
  }

  /**
   * Shared column mapping for inserts and updates. categoryName fills both categoryId and
   * categoryName, and booleans become 1 or 0. offersCount, photoThumb and photoMedium always get
   * fixed defaults.
   */
  private static void fillValues(ContentValues values, long productId, String productName, double minPrice, double maxPrice, int shopsCount, String url, String categoryName, boolean hasRevs, String photoSmall, String photoOrig, int revCount, boolean uploaded) {
    values.put("productId", productId);
    values.put("productName", productName);
    values.put("minPrice", minPrice);
    values.put("maxPrice", maxPrice);
    values.put("shopsCount", shopsCount);
    values.put("url", url);
    values.put("revCount", revCount);
    values.put("categoryId", categoryName);
    values.put("categoryName", categoryName);
    values.put("hasFamilyRevs", hasRevs ? 1 : 0);
    values.put("offersCount", 0);
    values.put("photoThumb", "");
    values.put("photoSmall", photoSmall);
    values.put("photoMedium", "");
    values.put("photoOrig", photoOrig);
    values.put("uploaded", uploaded ? 1 : 0);
  }
}
