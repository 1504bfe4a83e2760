/*
 * Parses a shop's id and name, plus an optional logo URL, email and phone, from JSON. Id and Name
 * are required and throw JSONException when missing, and only the three optional strings have
 * getters.
 */
package pl.zallavan.account.model;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public final class ShopInfo {

	private long id;
	private String name, logoUrl, email, phone;
	
	private ShopInfo(long id, String name, String logoUrl, String email, String phone) {
		this.id = id;
		this.name = name;
		this.logoUrl = logoUrl;
		this.email = email;
		this.phone = phone;
	}
	
	public ShopInfo(JSONObject jInfo) throws JSONException
	{
		this(jInfo.getLong("Id"),
				jInfo.getString("Name"),
				ProductUtils.optStringOrNull(jInfo, "LogoUrl"),
				ProductUtils.optStringOrNull(jInfo, "Email"),
				ProductUtils.optStringOrNull(jInfo, "Phone"));
	}
	
	public final String getLogoUrl() {
		return logoUrl;
	}

	public final String getEmail() {
		return email;
	}

	public final String getPhone() {
		return phone;
	}
}
