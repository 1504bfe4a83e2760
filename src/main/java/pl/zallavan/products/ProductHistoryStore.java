/*
 * Static helpers over the "history" and "clipboard" product tables. Each table method validates
 * the name, opens a fresh ProductTableStore for one operation and closes it on both the normal and
 * the SQLException path. An SQLException is printed and becomes an error code, false or null
 * instead of propagating. The clipboard fetch time is kept in shared preferences, and readProducts
 * turns a cursor over either table into FlaggedProduct objects.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import pl.zallavan.categories.Category;
import pl.zallavan.product.FlaggedProduct;
import pl.zallavan.product.ProductTableStore;
import pl.zallavan.utils.ImageUrls;

public class ProductHistoryStore {
	private static final String TAG = ProductHistoryStore.class.getSimpleName();

	/**
	 * Outcomes of saveProduct in the order of the FetchResultCode values: values()[result - 1].
	 */
	public enum ProductType {
		/**
		 * For example RESULT_FULL (3) maps to values()[2], MAX_CLIPBOARD_ITEMS, and RESULT_SUCCESS
		 * (1) maps to LAST_EXTRA_POINTS.
		 */
		LAST_EXTRA_POINTS, SAVE_ERROR, MAX_CLIPBOARD_ITEMS
	}

	/**
	 * Returns RESULT_SUCCESS, RESULT_FULL or RESULT_ERROR; an invalid table name throws
	 * IllegalArgumentException before any store is opened.
	 */
	public static int saveProduct(Activity context, Handler handler, long productId, String productName, byte[] imageData,
			double minPrice, double maxPrice, double productRating, int shopsCount, String categoryId,
			String categoryName, boolean hasFamilyRevs, String url, String photoSmall, int revCount,
			String tableName) {
		checkTableName(tableName);
		ProductTableStore store = new ProductTableStore(context, tableName, handler);
		Cursor csr = null;
		Cursor mCursor = null;
		try {
			store.open();
			mCursor = store.getAll();
			// Only the clipboard is capped: with 30 rows a clipboard save returns RESULT_FULL and
			// inserts nothing, while history grows without limit.
			if ("clipboard".equals(tableName) && mCursor.getCount() >= 30) {
				if (mCursor != null)
					mCursor.close();
				store.close();
				return FetchResultCode.RESULT_FULL;
			}
			csr = store.getProduct(productId);
			// An existing row for this id is left as it is, so saving twice keeps the first data
			// and still returns RESULT_SUCCESS.
			if (csr.getCount() == 0) {
				store.insert(productId, productName, imageData, minPrice, maxPrice, productRating, shopsCount,
						categoryId, categoryName, hasFamilyRevs, url, photoSmall, revCount);

			}
			if (mCursor != null)
				mCursor.close();
			if (csr != null)
				csr.close();
			store.close();
			return FetchResultCode.RESULT_SUCCESS;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only after an SQLException; closes whichever cursors were opened before the
		// failure.
		if (csr != null) {
			csr.close();
		}
		if (mCursor != null) {
			mCursor.close();
		}
		store.close();
		return FetchResultCode.RESULT_ERROR;
	}

	/**
	 * Stamps the clipboard fetch time with the current wall-clock milliseconds.
	 */
	public static void recordClipboardFetch(Context context) {
		setLastClipboardFetch(context, System.currentTimeMillis());
	}

	public static void setLastClipboardFetch(Context context, long millis) {
		SharedPreferences.Editor editor = context.getSharedPreferences("generalPreferences", Activity.MODE_PRIVATE).edit();
		editor.putLong("lastClipboardFetch", millis);
		// commit writes synchronously, so a following getLastClipboardFetch sees the value.
		editor.commit();
	}

	public static long getLastClipboardFetch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("generalPreferences", Activity.MODE_PRIVATE);
		// Returns 0 when no fetch has been recorded yet.
		return prefs.getLong("lastClipboardFetch", 0l);
	}

	/**
	 * Always targets the clipboard table and marks the product's row uploaded rather than deleting
	 * it; returns RESULT_ERROR on SQLException.
	 */
	public static int removeProduct(Activity context, Handler handler, long productId) {
		checkTableName("clipboard");
		ProductTableStore store = new ProductTableStore(context, "clipboard", handler);
		try {
			store.open();
			store.markUploaded(productId);
			store.close();
			return FetchResultCode.RESULT_SUCCESS;
		} catch (SQLException se) {
			se.printStackTrace();
			store.close();
			return FetchResultCode.RESULT_ERROR;
		}
	}

	/**
	 * Returns true for "history" or "clipboard" and throws otherwise, so it never returns false;
	 * the callers ignore the result and use it only as a guard.
	 */
	private static boolean checkTableName(String tableName) {
		if (tableName.equals("history")||tableName.equals("clipboard")) {
			return true;
		}
		throw new IllegalArgumentException("given table name: " + tableName + "is not a valid database table");
	}

	/**
	 * Returns the result of deleting the product's row from the table, or false on SQLException.
	 */
	public static boolean containsProduct(Activity context, Handler handler, long prodId, String tableName) {
		checkTableName(tableName);
		ProductTableStore store = new ProductTableStore(context, tableName, handler);
		try {
			store.open();
			boolean ret = store.deleteProduct(prodId);
			store.close();
			return ret;
		} catch (SQLException se) {
			store.close();
			se.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the productId of every row in cursor order, an empty array for an empty table, or
	 * null after an SQLException, so callers must handle null; for example three rows give an
	 * array of length 3, filled by advancing the cursor once per slot.
	 */
	public static long[] getProductIds(Activity context, Handler handler, String tableName) {
		checkTableName(tableName);
		ProductTableStore store = new ProductTableStore(context, tableName, handler);
		Cursor mHistoryCursor = null;
		try {
			store.open();
			mHistoryCursor = store.getAll();
			long[] ids = new long[mHistoryCursor.getCount()];
			int pidInt = mHistoryCursor.getColumnIndex("productId");
			mHistoryCursor.moveToFirst();
			if (mHistoryCursor.getCount() > 0) {
				for (int i = 0; i < ids.length; ++i) {
					ids[i] = mHistoryCursor.getLong(pidInt);
					// Stops early if the cursor runs out before the array is full, leaving the
					// remaining slots at 0.
					if (!mHistoryCursor.moveToNext())
						break; // just in case
				}
			}
			if (mHistoryCursor != null) {
				mHistoryCursor.close();
			}
			store.close();
			return ids;
		} catch (SQLException e) {
			if (mHistoryCursor != null) {
				mHistoryCursor.close();
			}
			store.close();
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the result of deleting all rows of the table, or false on SQLException.
	 */
	public static boolean isTableEmpty(Activity context, Handler handler, String tableName) {
		checkTableName(tableName);
		ProductTableStore store = new ProductTableStore(context, tableName, handler);
		try {
			store.open();
			boolean ret = store.deleteAll();
			store.close();
			return ret;
		} catch (SQLException se) {
			se.printStackTrace();
			store.close();
			return false;
		}
	}

	/**
	 * Appends one FlaggedProduct per cursor row to products, starting from the first row whatever
	 * the cursor's position, and leaves the cursor open; column indices are looked up once before
	 * the loop.
	 */
	public static void readProducts(Cursor history, List<FlaggedProduct> products) {
		history.moveToFirst();
		int productIdColumn = history.getColumnIndex("productId");
		int productNameColumn = history.getColumnIndex("productName");
		int ratingColumn = history.getColumnIndex("rating");
		int categoryIdColumn = history.getColumnIndex("categoryId");
		int categoryNameColumn = history.getColumnIndex("categoryName");
		int lowestPriceColumn = history.getColumnIndex("minPrice");
		int highestPriceColumn = history.getColumnIndex("maxPrice");
		int shopCountColumn = history.getColumnIndex("shopsCount");
		int thumbUrlColumn = history.getColumnIndex("imageUrl");
		int thumbDataColumn = history.getColumnIndex("imageData");
		int urlColumn = history.getColumnIndex("url");
		int opinionsCountColumn = history.getColumnIndex("revCount");
		int hasFamilyRevsColumn = history.getColumnIndex("hasFamilyRevs");
		int photoSmallColumn = history.getColumnIndex("photoSmall");
		int photoOrigColumn = history.getColumnIndex("photoOrig");
		int uploadedColumn = history.getColumnIndex("uploaded");
		// A row whose read throws an SQLiteException or CursorIndexOutOfBoundsException is skipped
		// and the loop moves on; with an empty cursor the first read fails that way and nothing is
		// added.
		do {
			try {
				long productId = history.getLong(productIdColumn);
				String productName = history.getString(productNameColumn);
				float productRating = history.getFloat(ratingColumn);
				String modifiedCategoryId = history.getString(categoryIdColumn);
				String thumbUrl = history.getString(thumbUrlColumn);
				float lowestPrice = history.getFloat(lowestPriceColumn);
				float highestPrice = history.getFloat(highestPriceColumn);
				int shopCount = history.getInt(shopCountColumn);
				int opinionsCount = history.getInt(opinionsCountColumn);
				String url = history.getString(urlColumn);
				String categoryName = history.getString(categoryNameColumn);
				String photoSmall = history.getString(photoSmallColumn);
				String photoOrig = history.getString(photoOrigColumn);
				// Stored as integers: only 1 means true, so 0 or any other value reads as false.
				boolean uploaded = history.getInt(uploadedColumn) == 1;

				boolean hasFamilyRevs = history.getInt(hasFamilyRevsColumn) == 1;
				Category category = new Category(modifiedCategoryId, categoryName);
				ImageUrls photos = new ImageUrls(photoOrig, photoSmall);
				FlaggedProduct product = new FlaggedProduct(productId, productName, opinionsCount, productRating,
						hasFamilyRevs, lowestPrice, highestPrice, shopCount, category, photos, url, uploaded, null);
				byte[] thumbnailImg = history.getBlob(thumbDataColumn);
				try {
					// Replaces the product url with the imageUrl column; a malformed value throws
					// here, so setUrl is skipped and the url given to the constructor stays.
					product.setUrl(new URL(thumbUrl));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				if (thumbnailImg != null) {
					// An out-of-memory decode is caught after requesting a collection, so the
					// product is still added, only without a bitmap.
					try {
						product.setBitmap(BitmapFactory.decodeByteArray(thumbnailImg, 0, thumbnailImg.length));
					} catch (OutOfMemoryError oome) {
						System.gc();
						oome.printStackTrace();
					}
				}
				products.add(product);
			} catch (SQLiteException eae) {
				eae.printStackTrace();
			} catch (CursorIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} while (history.moveToNext());
	}
}
