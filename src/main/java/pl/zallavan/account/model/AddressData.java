/*
 * Holds one person's address, phone and two consent flags, and converts them to and from a JSON
 * object with matching keys. The JSON constructor reads the seven strings through
 * ProductUtils.optStringOrNull and requires both consent booleans. toJson writes the same keys
 * back, with marketingConsent under "MarketingPurposesConsent". After construction only the
 * processing consent can change.
 */
package pl.zallavan.account.model;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public class AddressData {

	private String firstName, surname, streetAndNumber, postalCode, town, country, phone;
	private boolean personalDataProcessingConsent, marketingConsent;
	
	public AddressData(String firstName, String surname, String streetAndNumber, 
			String postalCode, String town, String country, String phone,
			boolean personalDataProcessingConsent, boolean marketingConsent)
	{
		this.firstName = firstName;
		this.surname = surname;
		this.streetAndNumber = streetAndNumber;
		this.postalCode = postalCode;
		this.town = town;
		this.country = country;
		this.phone = phone;
		this.personalDataProcessingConsent = personalDataProcessingConsent;
		this.marketingConsent = marketingConsent;
	}
	
	/**
	 * getBoolean throws JSONException when either consent key is absent or cannot be read as a
	 * boolean, so a partial object fails construction.
	 */
	public AddressData(JSONObject jData) throws JSONException {
		this(
			ProductUtils.optStringOrNull(jData, "FirstName"),
			ProductUtils.optStringOrNull(jData, "Surname"),
			ProductUtils.optStringOrNull(jData, "StreetAndNumber"),
			ProductUtils.optStringOrNull(jData, "PostalCode"),
			ProductUtils.optStringOrNull(jData, "Town"),
			ProductUtils.optStringOrNull(jData, "Country"),
			ProductUtils.optStringOrNull(jData, "Phone"),
			jData.getBoolean("PersonalDataProcessingConsent"),
			jData.getBoolean("MarketingPurposesConsent") );
	}

	public JSONObject toJson()
	{
		// Null string fields are not written, because JSONObject.put with a null value removes the
		// key. If a put fails, the exception is printed and the object built so far is returned.
		JSONObject jData = new JSONObject();
		try {
			jData.put("FirstName", firstName);
			jData.put("Surname", surname);
			jData.put("StreetAndNumber", streetAndNumber);
			jData.put("PostalCode", postalCode);
			jData.put("Town", town);
			jData.put("Country", country);
			jData.put("Phone", phone);
			jData.put("PersonalDataProcessingConsent", personalDataProcessingConsent);
			jData.put("MarketingPurposesConsent", marketingConsent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jData;
	}

	public final String getFirstName() {
		return firstName;
	}

	public final String getSurname() {
		return surname;
	}

	public final String getStreetAndNumber() {
		return streetAndNumber;
	}

	public final String getPostalCode() {
		return postalCode;
	}

	public final String getTown() {
		return town;
	}

	public final String getCountry() {
		return country;
	}

	public final String getPhone() {
		return phone;
	}

	public final boolean isPersonalDataProcessingConsent() {
		return personalDataProcessingConsent;
	}
	
	public final boolean isMarketingConsent() {
		return marketingConsent;
	}

	public final void setPersonalDataProcessingConsent(boolean personalDataProcessingConsent) {
		this.personalDataProcessingConsent = personalDataProcessingConsent;
	}
}
