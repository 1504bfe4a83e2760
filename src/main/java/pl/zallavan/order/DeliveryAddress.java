/*
 * Extends the account Address with a row id, a contact email and the owning user's email, the
 * extra fields that the local address table stores. An instance comes either from a database row,
 * through the Cursor constructor, or from an account address, which gets id -2. The default id of
 * -1 marks an address that was never saved. Both field checks return true when something is
 * missing.
 */
package pl.zallavan.order;

import android.database.Cursor;

import pl.zallavan.account.model.Address;

@SuppressWarnings("serial")
public final class DeliveryAddress extends Address {

	/**
	 * -1 marks a new address and -2 one copied from an account address.
	 * AddressDao.insertAddressInto replaces either with the row id.
	 */
	private long id = -1;
	private String email = "";
	/**
	 * Empty by default; the AddressDao queries treat an empty owner as visible to every user.
	 */
	private String userIdEmail = "";

	// Returns true when any required field is missing.
	public boolean hasAllRequiredFields() {
		// Country is not among the checked fields.
		return firstName == null ||
				firstName.length() == 0 ||
				surname == null ||
				surname.length() == 0 ||
				streetAndNumber == null ||
				streetAndNumber.length() == 0 ||
				postalCode == null ||
				postalCode.length() == 0 ||
				town == null ||
				town.length() == 0 ||
				email == null ||
				email.length() == 0 ||
				phone == null ||
				phone.length() == 0;
	}

	// Returns true when any of the minimal contact fields is missing.
	public boolean hasMinimalFields() {
		return firstName == null ||
				firstName.length() == 0 ||
				surname == null ||
				surname.length() == 0 ||
				phone == null ||
				phone.length() == 0 ||
				email == null ||
				email.length() == 0;
	}

	public DeliveryAddress(Address address, String email, String userIdEmail) {
		super(address);
		this.userIdEmail = userIdEmail;
		this.email = email;
		this.id = -2;
	}

	public DeliveryAddress() {
	}

	/**
	 * Looks up each column by name, so the cursor needs these names but can have any column order.
	 * The caller must already have moved the cursor to a row. A NULL string column gives a null
	 * field.
	 */
	public DeliveryAddress(Cursor cursor) {
		int colId = cursor.getColumnIndex("_id");
		int colCity = cursor.getColumnIndex("city");
		int colCountry = cursor.getColumnIndex("country");
		int colEmail = cursor.getColumnIndex("email");
		int colFirstName = cursor.getColumnIndex("firstName");
		int colPhone = cursor.getColumnIndex("phone");
		int colPostCode = cursor.getColumnIndex("postCode");
		int colStreet = cursor.getColumnIndex("street");
		int colSurname = cursor.getColumnIndex("surname");
		int colUserIdEmail = cursor.getColumnIndex("userIdEmail");

		id = cursor.getLong(colId);
		town = cursor.getString(colCity);
		country = cursor.getString(colCountry);
		email = cursor.getString(colEmail);
		firstName = cursor.getString(colFirstName);
		phone = cursor.getString(colPhone);
		postalCode = cursor.getString(colPostCode);
		streetAndNumber = cursor.getString(colStreet);
		surname = cursor.getString(colSurname);
		userIdEmail = cursor.getString(colUserIdEmail);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserIdEmail() {
		return userIdEmail;
	}

	public void setUserIdEmail(String userIdEmail) {
		this.userIdEmail = userIdEmail;
	}

}
