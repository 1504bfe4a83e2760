/*
 * Runs each address operation as one DAO session: open, query or write, close the cursors and the
 * DAO, and turn an SQLException into a plain return value. saveAddress caps how many addresses a
 * user can see at 30. It chooses between insert and update by looking the address up by id, and
 * reports the outcome as a SaveResult code. The load methods rebuild DeliveryAddress objects from
 * cursor rows.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import java.util.LinkedList;
import java.util.List;

public class AddressStore {

	private static final String TAG = AddressStore.class.getSimpleName();

	/**
	 * A new address is inserted only while the user sees fewer than 30 rows, but an existing one
	 * can always be updated. For example, a user with 30 visible rows who saves a new address (id
	 * -1, which matches no row) gets RESULT_LIMIT_REACHED. Editing one of those 30 finds a count
	 * of 1 and updates it. Shared rows with an empty owner count toward the 30.
	 */
	public static int saveAddress(Activity activity, DeliveryAddress address,
			String userId) {
		int status = SaveResult.RESULT_ERROR;

		AddressDao dao = new AddressDao(activity);
		Cursor cursorAll = null;
		Cursor cursor = null;
		try {
			dao.open();
			cursorAll = dao.queryByUserEmail(userId);
			cursor = dao.queryByIdAndEmail(address.getId(), userId);
			if (cursorAll.getCount() < 30 || cursor.getCount() > 0) {

				boolean isInsert = false;
				// A count of 0 means the address is not stored for this user; the insert puts the
				// new row id into address.
				if (cursor.getCount() == 0) {
					dao.insertAddress(address);
					isInsert = true;
				} else {
					dao.updateAddress(address);
				}

				if (cursorAll != null) {
					cursorAll.close();
				}
				if (cursor != null) {
					cursor.close();
				}
				dao.close();

				// The status records which call ran, not whether a row changed; the boolean from
				// updateAddress is not read.
				status = isInsert ? SaveResult.RESULT_INSERTED
						: SaveResult.RESULT_UPDATED;
			} else {

				if (cursorAll != null) {
					cursorAll.close();
				}
				dao.close();
				if (cursor != null) {
					cursor.close();
				}
				status = SaveResult.RESULT_LIMIT_REACHED;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			if (cursorAll != null) {
				cursorAll.close();
			}
			dao.close();
			status = SaveResult.RESULT_ERROR;
		}

		return status;
	}

	/**
	 * Returns true only if a row with the address's id was removed; the owner is not checked.
	 */
	public static boolean deleteAddress(Activity activity, DeliveryAddress address) {
		boolean success = false;
		AddressDao dao = new AddressDao(activity);
		try {
			dao.open();
			success = dao.deleteAddress(address.getId());
			dao.close();
		} catch (SQLException ex) {
			dao.close();
			ex.printStackTrace();
		}

		return success;
	}

	public static LinkedList<DeliveryAddress> loadAddresses(Activity activity, String userId) {

		LinkedList<DeliveryAddress> list = new LinkedList<DeliveryAddress>();
		AddressDao dao = new AddressDao(activity);

		try {
			dao.open();

			Cursor cursorAll = dao.queryByUserEmail(userId);
			// readAddresses closes cursorAll, so only the DAO is left to close.
			readAddresses(cursorAll, list);
			dao.close();
		} catch (SQLException ex) {
			dao.close();
			ex.printStackTrace();
		}

		return list;
	}

	public static DeliveryAddress loadAddress(Activity activity, String userIdEmail, long addressId) {

		AddressDao dao = new AddressDao(activity);
		DeliveryAddress address = null;
		Cursor cursor = null;

		try {
			dao.open();
			cursor = dao.queryByIdAndEmail(addressId, userIdEmail);
			// Only the first matching row is used. The result stays null when no row matches or
			// when an error occurs.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				address = new DeliveryAddress(cursor);
			}

			if (cursor != null) {
				cursor.close();
			}
			dao.close();
		} catch (SQLException ex) {
			if (cursor != null) {
				cursor.close();
			}
			dao.close();
			ex.printStackTrace();
		}

		return address;
	}

	/**
	 * A row that fails to build is printed and skipped, so one bad row does not drop the rest. An
	 * empty cursor leaves list unchanged. The cursor is closed at the end, so callers must not use
	 * it afterward.
	 */
	private static void readAddresses(Cursor cursor, List<DeliveryAddress> list) {
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				try {
					list.add(new DeliveryAddress(cursor));
				} catch (SQLiteException ex) {
					ex.printStackTrace();
				} catch (CursorIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
