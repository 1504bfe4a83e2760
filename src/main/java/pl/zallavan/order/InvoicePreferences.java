/*
 * Holds invoice details (a company flag, the company name, the person, tax id, address and phone)
 * and moves them to and from the private "generalPreferences" SharedPreferences under "invoice.*"
 * keys. The constructor loads every field, callers change them through the setters, and save
 * writes all of them back in one committed edit. isInvoiceDataIncomplete and isEmpty judge only
 * the six personal and address fields, never company, tax id or country.
 */
package pl.zallavan.order;

import android.content.Context;
import android.content.SharedPreferences;

public final class InvoicePreferences {

	private boolean forCompany;
	private String company;
	private String firstname;
	private String surname;
	private String taxId;
	private String street;
	private String postcode;
	private String country;
	private String city;
	private String phone;

	public InvoicePreferences(Context context) {
		// With a null context nothing is loaded: forCompany stays false and every string stays
		// null.
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					"generalPreferences", Context.MODE_PRIVATE);
			forCompany = preferences.getBoolean("invoice.forCompany", false);
			company = preferences.getString("invoice.company", "");
			// The fallback is the field's current value, which is still null at this point, so a
			// missing key gives null, while a missing company falls back to "".
			firstname = preferences
					.getString("invoice.firstname", firstname);
			surname = preferences.getString("invoice.surname", surname);
			taxId = preferences.getString("invoice.taxid", taxId);
			street = preferences.getString("invoice.street", street);
			postcode = preferences.getString("invoice.postcode", postcode);
			country = preferences.getString("invoice.country", country);
			city = preferences.getString("invoice.city", city);
			phone = preferences.getString("invoice.phone", phone);
		}
	}

	/**
	 * True as soon as any one of firstname, surname, street, postcode, city or phone is null or
	 * empty; e.g. all six filled except phone "" gives true.
	 */
	public final boolean isInvoiceDataIncomplete() {
		return firstname == null || firstname.length() == 0 || surname == null
				|| surname.length() == 0 || street == null
				|| street.length() == 0 || postcode == null
				|| postcode.length() == 0 || city == null || city.length() == 0
				|| phone == null || phone.length() == 0;
	}

	/**
	 * True only when all six fields are null or empty, so a single filled city gives false; data
	 * can therefore be neither empty nor complete at the same time.
	 */
	public final boolean isEmpty() {
		return (firstname == null || firstname.length() == 0)
				&& (surname == null || surname.length() == 0)
				&& (street == null || street.length() == 0)
				&& (postcode == null || postcode.length() == 0)
				&& (city == null || city.length() == 0)
				&& (phone == null || phone.length() == 0);
	}

	public final void save(Context context) {
		// A null context skips saving without any signal to the caller.
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					"generalPreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("invoice.forCompany", forCompany);
			edit.putString("invoice.company", company);
			edit.putString("invoice.firstname", firstname);
			edit.putString("invoice.surname", surname);
			edit.putString("invoice.taxid", taxId);
			edit.putString("invoice.street", street);
			edit.putString("invoice.postcode", postcode);
			edit.putString("invoice.country", country);
			edit.putString("invoice.city", city);
			edit.putString("invoice.phone", phone);
			// commit writes the edit synchronously on the calling thread before returning.
			edit.commit();
		}
	}

	public final boolean isForCompany() {
		return forCompany;
	}

	public final void setForCompany(boolean forCompany) {
		this.forCompany = forCompany;
	}

	public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getFirstname() {
		return firstname;
	}

	public final void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public final String getSurname() {
		return surname;
	}

	public final void setSurname(String surname) {
		this.surname = surname;
	}

	public final String getTaxId() {
		return taxId;
	}

	public final void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public final String getStreet() {
		return street;
	}

	public final void setStreet(String street) {
		this.street = street;
	}

	public final String getPostcode() {
		return postcode;
	}

	public final void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/**
	 * country can only come from the stored preferences, since it is read in the constructor and
	 * has no setter in this class.
	 */
	public final String getCountry() {
		return country;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}
}
