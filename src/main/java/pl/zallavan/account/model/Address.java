/*
 * Serializable postal address of seven string fields that moves between JSON and the UI. The JSON
 * constructor and toJson use the same keys, so an address read from the server can be written back
 * with the same keys. getFullAddress builds a one-line display form from five of the fields.
 */
package pl.zallavan.account.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public class Address implements Serializable {
	protected String firstName;
	protected String surname;
	protected String streetAndNumber;
	protected String postalCode;
	protected String town;
	protected String country;
	protected String phone;

	/**
	 * Copies field by field; strings are immutable, so later setter calls on the source do not
	 * reach the copy.
	 */
	public Address(Address address) {
		firstName = address.firstName;
		surname = address.surname;
		streetAndNumber = address.streetAndNumber;
		postalCode = address.postalCode;
		town = address.town;
		country = address.country;
		phone = address.phone;
	}

	public Address() {
	}

	public Address(String firstName, String surname, String streetAndNumber,
			String postalCode, String town, String country, String phone) {
		super();
		this.firstName = firstName;
		this.surname = surname;
		this.streetAndNumber = streetAndNumber;
		this.postalCode = postalCode;
		this.town = town;
		this.country = country;
		this.phone = phone;
	}

	/**
	 * Each field is read with ProductUtils.optStringOrNull under the same key that toJson writes.
	 */
	public Address(JSONObject object) {
		this(ProductUtils.optStringOrNull(object, "FirstName"),
				ProductUtils.optStringOrNull(object, "Surname"),
				ProductUtils.optStringOrNull(object, "StreetAndNumber"),
				ProductUtils.optStringOrNull(object, "PostalCode"),
				ProductUtils.optStringOrNull(object, "Town"),
				ProductUtils.optStringOrNull(object, "Country"),
				ProductUtils.optStringOrNull(object, "Phone"));
	}

	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so unset fields are left out of
			// the output rather than written as null.
			object.put("FirstName", firstName);
			object.put("Surname", surname);
			object.put("StreetAndNumber", streetAndNumber);
			object.put("PostalCode", postalCode);
			object.put("Town", town);
			object.put("Country", country);
			object.put("Phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public final String getFirstName() {
		return this.firstName;
	}

	public final String getSurname() {
		return this.surname;
	}

	public final String getStreetAndNumber() {
		return this.streetAndNumber;
	}

	public final String getPostalCode() {
		return this.postalCode;
	}

	public final String getTown() {
		return this.town;
	}

	public final String getCountry() {
		return this.country;
	}

	public final String getPhone() {
		return this.phone;
	}

	/**
	 * Skips null or empty parts and never includes country or phone. With all five set to "A",
	 * "B", "C 1", "00-001" and "D", the result is "A B, C 1, 00-001 D". With only streetAndNumber
	 * set, it is "C 1, " with a trailing comma and space. With all five empty, it is the empty
	 * string.
	 */
	public final String getFullAddress() {
		String address = "";

		// Plain assignment works here because address is still empty at this point.
		if (firstName != null && firstName.length() > 0)
			address = firstName + " ";

		if (surname != null && surname.length() > 0) {
			address += surname + ", ";
		}

		if (streetAndNumber != null && streetAndNumber.length() > 0) {
			address += streetAndNumber + ", ";
		}

		if (postalCode != null && postalCode.length() > 0) {
			address += postalCode + " ";
		}

		if (town != null && town.length() > 0) {
			address += town;
		}

		return address;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final void setSurname(String surname) {
		this.surname = surname;
	}

	public final void setStreetAndNumber(String streetAndNumber) {
		this.streetAndNumber = streetAndNumber;
	}

	public final void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public final void setTown(String town) {
		this.town = town;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}
}
