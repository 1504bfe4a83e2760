/*
 * An EmailAccount plus a session handle. The constructor copies base's email, address fields and
 * both consents through its getters, so later changes to base do not reach this object. toJson
 * adds SessionHandle to the parent's JSON.
 */
package pl.zallavan.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionAccount extends EmailAccount {
	private String sessionHandle;

	public SessionAccount(String sessionHandle, EmailAccount base) {
		super(base.getEmail(), base.getFirstName(), base.getSurname(), base.getStreetAndNumber(), base
				.getPostalCode(), base.getTown(), base.getCountry(), base.getPhone(), base.isPersonalDataProcessingConsent(), base.isMarketingConsent());
		this.sessionHandle = sessionHandle;
	}

	@Override
	public final JSONObject toJson() {
		JSONObject object = super.toJson();
		try {
			object.put("SessionHandle", sessionHandle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
