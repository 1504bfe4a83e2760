/*
 * Carries encrypted login data plus the processing consent in the AddressData JSON layout. Every
 * address field is null and marketing consent is false, so toJson yields only the two consent
 * flags and "EncryptedLoginData".
 */
package pl.zallavan.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedAddressData extends AddressData {

	private String encryptedLoginData;

	public EncryptedAddressData(String encryptedLoginData, boolean personalDataProcessingConsent) {
		super(null, null, null, null, null, null, null, personalDataProcessingConsent, false);
		this.encryptedLoginData = encryptedLoginData;
	}

	@Override
	public final JSONObject toJson()
	{
		JSONObject jData = super.toJson();
		try {
			jData.put("EncryptedLoginData", encryptedLoginData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jData;
	}
}
