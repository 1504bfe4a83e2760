/*
 * Defines the addresses table schema and its column names, and supplies AddressDao with
 * connections to the contacts.db file. The table is created the first time a writable database is
 * requested on a device that has no such file. DATABASE_VERSION is 1 and onUpgrade is empty, so no
 * migration runs.
 */
package pl.zallavan.order;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AddressDbHelper extends SQLiteOpenHelper {
	static final String ADDRESSES_TABLE = "addresses";
	static final String COL_CITY = "city";
	static final String COL_COUNTRY = "country";
	static final String COL_EMAIL = "email";
	static final String COL_FIRST_NAME = "firstName";
	static final String COL_ID = "_id";
	static final String COL_PHONE = "phone";
	static final String COL_POST_CODE = "postCode";
	static final String COL_STREET = "street";
	static final String COL_SURNAME = "surname";
	static final String COL_USER_ID_EMAIL = "userIdEmail";
	/**
	 * Lists the columns in the same order as TABLE_CREATE. DeliveryAddress(Cursor) looks columns
	 * up by name, so this order only sets the cursor's layout.
	 */
	static final String[] all_columns = new String[] { COL_ID, COL_FIRST_NAME,
			COL_SURNAME, COL_STREET, COL_CITY, COL_POST_CODE, COL_PHONE,
			COL_COUNTRY, COL_EMAIL, COL_USER_ID_EMAIL, };
	private static final int DATABASE_VERSION = 1;
	private static final String CONTACTS_DATABASE_NAME = "contacts.db";

	/**
	 * _id is an autoincrement integer key, so stored ids start at 1 and never equal the -1 or -2
	 * that unsaved DeliveryAddress objects carry.
	 */
	private static final String TABLE_CREATE = "create table "
			+ ADDRESSES_TABLE + " (" + COL_ID
			+ " integer primary key autoincrement," + COL_FIRST_NAME
			+ " varchar," + COL_SURNAME + " varchar," + COL_STREET
			+ " varchar," + COL_CITY + " varchar," + COL_POST_CODE
			+ " varchar," + COL_PHONE + " varchar," + COL_COUNTRY + " varchar,"
			+ COL_EMAIL + " varchar," + COL_USER_ID_EMAIL + " varchar" + ")"
			+ ";";
	final AddressDao owner;

	public AddressDbHelper(AddressDao address, Context applicationContext) {
		super(applicationContext, CONTACTS_DATABASE_NAME, null,
				DATABASE_VERSION);
		owner = address;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
