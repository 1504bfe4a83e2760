/*
 * Adds an email address to the address fields and consents handled by AddressData, both in the
 * constructor and in the JSON form. The JSON constructor requires an Email key: after
 * super(object) has run, getString throws JSONException if the key is missing. toJson extends the
 * parent's object with Email.
 */
package pl.zallavan.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailAccount extends AddressData {
	private String email;

	public EmailAccount(String email, String firstName, String surname,
			String streetAndNumber, String postalCode, String town,
			String country, String phone, boolean isPersonalDataProcessingConsent,
			boolean isMarketingConsent) {
		super(firstName, surname, streetAndNumber, postalCode, town, country, phone,
				isPersonalDataProcessingConsent, isMarketingConsent);
		this.email = email;
	}

	public EmailAccount(JSONObject object) throws JSONException {
		super(object);
		email = object.getString("Email");
	}

	@Override
	public JSONObject toJson() {
		JSONObject object = super.toJson();
		try {
			object.put("Email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public final String getEmail() {
		return this.email;
	}
}
