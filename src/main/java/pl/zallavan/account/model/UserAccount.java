/*
 * Server-side user profile holding address fields plus email, gender, date of birth, avatar and a
 * password flag. It is built only from JSON, because the field-by-field constructor is private.
 * toAddress and updateAddress move the seven address fields out to an editable Address and back,
 * leaving email and the other profile fields untouched.
 */
package pl.zallavan.account.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public final class UserAccount implements Serializable {
	private String email;
	private String firstName;
	private String surname;
	private String streetAndNumber;
	private String postalCode;
	private String town;
	private String country;
	private String phone;
	private int gender;
	private String dateOfBirth;
	private String avatar;
	private boolean hasPassword;

	private UserAccount(String email, String firstName, String surname,
			String streetAndNumber, String postalCode, String town,
			String country, String phone, int gender, String dateOfBirth,
			String avatar, boolean hasPassword) {
		super();
		this.email = email;
		this.firstName = firstName;
		this.surname = surname;
		this.streetAndNumber = streetAndNumber;
		this.postalCode = postalCode;
		this.town = town;
		this.country = country;
		this.phone = phone;
		this.gender = gender;
		this.dateOfBirth = dateOfBirth;
		this.avatar = avatar;
		this.hasPassword = hasPassword;
	}

	/**
	 * Email and HasPassword are required: getString and getBoolean throw JSONException if either
	 * key is missing, while the other strings go through ProductUtils.optStringOrNull.
	 */
	public UserAccount(JSONObject object) throws JSONException {
		this(object.getString("Email"), ProductUtils.optStringOrNull(object,
				"FirstName"), ProductUtils.optStringOrNull(object, "Surname"),
				ProductUtils.optStringOrNull(object, "StreetAndNumber"),
				ProductUtils.optStringOrNull(object, "PostalCode"),
				ProductUtils.optStringOrNull(object, "Town"),
				ProductUtils.optStringOrNull(object, "Country"),
				ProductUtils.optStringOrNull(object, "Phone"), Gender
						.values()[object.optInt("Gender", 0)],
				ProductUtils.optStringOrNull(object, "DateOfBirth"),
				ProductUtils.optStringOrNull(object, "Avatar"),
                object.getBoolean("HasPassword"));
	}

	/**
	 * Returns a new Address on each call, so edits to it change nothing here until updateAddress
	 * copies them back.
	 */
	public final Address toAddress() {
		return new Address(firstName, surname, streetAndNumber, postalCode,
				town, country, phone);
	}

	public final void updateAddress(Address address) {
		firstName = address.getFirstName();
		phone = address.getPhone();
		postalCode = address.getPostalCode();
		streetAndNumber = address.getStreetAndNumber();
		surname = address.getSurname();
		town = address.getTown();
		country = address.getCountry();
	}

	public final String getEmail() {
		return email;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final boolean hasPassword() {
		return hasPassword;
	}

	/**
	 * Only sets the local flag; nothing is sent or saved from here.
	 */
	public final void markPasswordSet() {
		this.hasPassword = true;
	}
}
