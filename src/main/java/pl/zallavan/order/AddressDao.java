/*
 * Wraps the SQLite address table in insert, update, delete and query calls that all take one
 * static lock, so every AddressDao instance is serialized with the others. Each write method opens
 * a writable database from AddressDbHelper, runs its statement and closes the connection before
 * returning. The two query methods leave the database open because the returned Cursor reads
 * through it, and the caller closes the cursor and then calls close(). AddressStore calls open()
 * first, then one or more operations, then close().
 */
package pl.zallavan.order;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class AddressDao {

	private AddressDbHelper dbHelper;
	private SQLiteDatabase database;
	private static final String TAG = AddressDao.class.getSimpleName();
	/**
	 * Static so that separate instances on different threads still take turns on the same
	 * database.
	 */
	private static final Object sLock = new Object();

	public AddressDao(Activity activity) {
		dbHelper = new AddressDbHelper(this, activity);
	}

	/**
	 * Requesting a writable database makes the helper run onCreate when the file is new, so the
	 * table exists before any query. The connection is closed again at once, and each operation
	 * reopens it.
	 */
	public AddressDao open() {
		synchronized (sLock) {
			database = dbHelper.getWritableDatabase();
			database.close();
		}
		return this;
	}

	public void close() {
		synchronized (sLock) {
			dbHelper.close();
		}
	}

	public long insertAddress(DeliveryAddress address) {
		synchronized (sLock) {
			database = dbHelper.getWritableDatabase();
			long id = insertAddressInto(database, address);
			database.close();
			return id;
		}
	}

	/**
	 * Writes the new row id back into the address, so a later save of the same object finds it and
	 * updates instead of inserting. db.insert returns -1 on failure, and that -1 is stored too.
	 * Taking sLock again here works because Java monitors are reentrant.
	 */
	private static long insertAddressInto(SQLiteDatabase db,
			DeliveryAddress address) {
		synchronized (sLock) {
			long id = db.insert(
					AddressDbHelper.ADDRESSES_TABLE, null,toContentValues(address));
			address.setId(id);
			return id;
		}
	}

	public boolean deleteAddress(long id) {
		synchronized (sLock) {
			database = dbHelper.getWritableDatabase();
			// Matches only the row whose _id is id. The result is true when at least one row was
			// removed.
			String whereClause = AddressDbHelper.COL_ID + " = '" + id + "'";
			boolean ret = database.delete(AddressDbHelper.ADDRESSES_TABLE,
					whereClause, null) > 0;
			database.close();
			return ret;
		}
	}

	/**
	 * Returns the rows owned by userEmail plus the rows whose owner column is the empty string, so
	 * an address saved with no user is shared with every user. String.valueOf turns a null email
	 * into the text "null".
	 */
	public Cursor queryByUserEmail(String userEmail) {
		synchronized (sLock) {
			database = dbHelper.getWritableDatabase();
			String selection = AddressDbHelper.COL_USER_ID_EMAIL + " = ? OR "
					+ AddressDbHelper.COL_USER_ID_EMAIL + " = ''";
			Cursor cursor = database.query(AddressDbHelper.ADDRESSES_TABLE,
					AddressDbHelper.all_columns, selection,
					new String[] { String.valueOf(userEmail) }, null, null,
					null);
			return cursor;
		}
	}

	public Cursor queryByIdAndEmail(long mId, String userEmail) {
		synchronized (sLock) {
			database = dbHelper.getWritableDatabase();
			// Uses the same owner rule as queryByUserEmail, narrowed to the single row with _id
			// mId. A count of 0 means this address is not stored for this user.
			String selection = AddressDbHelper.COL_ID + " = '" + mId
					+ "' AND (" + AddressDbHelper.COL_USER_ID_EMAIL
					+ " = ? OR " + AddressDbHelper.COL_USER_ID_EMAIL
					+ " = '' )";

			Cursor cursor = database.query(AddressDbHelper.ADDRESSES_TABLE,
					AddressDbHelper.all_columns, selection,
					new String[] { String.valueOf(userEmail) }, null, null,
					null, null);
			return cursor;
		}
	}

	public boolean updateAddress(DeliveryAddress address) {
		// The values are built before taking the lock because they touch only the address object.
		ContentValues values = toContentValues(address);
		synchronized (sLock) {
			database = dbHelper.getWritableDatabase();
			boolean ret = false;
			// A failed update is printed and reported as false rather than thrown.
			try {
				ret = database.update(AddressDbHelper.ADDRESSES_TABLE, values,
						AddressDbHelper.COL_ID + " = '" + address.getId() + "'",
						null) > 0;
			} catch (SQLiteException ex) {
				ex.printStackTrace();
			}
			database.close();
			return ret;
		}
	}
	
	/**
	 * Copies every field except the id, so an insert lets SQLite assign _id and an update never
	 * changes it.
	 */
	private static ContentValues toContentValues(DeliveryAddress address){
		ContentValues values = new ContentValues();
		values.put(AddressDbHelper.COL_FIRST_NAME, address.getFirstName());
		values.put(AddressDbHelper.COL_SURNAME,address.getSurname());
		values.put(AddressDbHelper.COL_STREET,address.getStreetAndNumber());
		values.put(AddressDbHelper.COL_CITY, address.getTown());
		values.put(AddressDbHelper.COL_POST_CODE,address.getPostalCode());
		values.put(AddressDbHelper.COL_PHONE, address.getPhone());
		values.put(AddressDbHelper.COL_COUNTRY, address.getCountry());
		values.put(AddressDbHelper.COL_EMAIL, address.getEmail());
		values.put(AddressDbHelper.COL_USER_ID_EMAIL,address.getUserIdEmail());
		return values;
	}
}
