/*
 * Wraps the marketing consent flag, read from and written to JSON under
 * "MarketingPurposesConsent".
 */
package pl.zallavan.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketingConsent {

	private boolean marketingConsent;

	private MarketingConsent(boolean marketingConsent)
	{
		this.marketingConsent = marketingConsent;
	}
	
	/**
	 * Throws JSONException when the key is missing. Apart from this, only the private constructor
	 * can build an instance.
	 */
	public MarketingConsent(JSONObject jData) throws JSONException
	{
		this( jData.getBoolean("MarketingPurposesConsent") );
	}
	
	public final boolean isMarketingConsent() {
		return marketingConsent;
	}

	public final void setMarketingConsent(boolean marketingConsent) {
		this.marketingConsent = marketingConsent;
	}

	public final JSONObject toJson()
	{
		JSONObject jData = new JSONObject();
		try {
			jData.put("MarketingPurposesConsent", marketingConsent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jData;
	}
}
